package callara.common.action;

/**
 * 컨트롤에 부착된 기능을 수행시키기 위한 인터페이스 객체입니다. work 메서드를 구현해야 합니다.
 *
 */
public interface ActionEx {

    /**
     * 부착된 컨트롤 클래스를 수행합니다. 이 메서드에 어떤 내용을 입력하느냐에 따라 컨트롤 객체의 역할이 결정됩니다.
     * 
     * @param tag 컨트롤에 부가적으로 필요한 부가 정보를 전달하기 위한 목적으로 사용하는 변수입니다.
     */
	void work(Object tag);
}

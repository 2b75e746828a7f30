package callara.common.action;

/**
 * 클릭 시 특정 작업을 수행하는 컨트롤에 부착하는 인터페이스 객체입니다.
 *
 */
public interface Action {
    /**
     * 컨트롤을 클릭하여 해당 기능을 수행할 때 호출하는 함수입니다.
     * 
     */
    void work();
}

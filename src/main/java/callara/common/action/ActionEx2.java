package callara.common.action;

/**
 * 컨트롤에 부착된 기능을 수행할 때 사용자로부터 반응을 받기 위한 인터페이스 객체입니다.
 * work 메서드를 구현해야 합니다.
 *
 */
public interface ActionEx2 {
    /**
     * 부착된 컨트롤 클래스를 수행합니다. 이 메서드에 어떤 내용을 입력하느냐에 따라 컨트롤 객체의 역할이 결정됩니다.
     *
     * @param begintime 처리를 요청한 시각(ms)입니다.
     * @param tag 부가정보를 집어넣기 위한 객체를 위해 사용합니다.
     */
    void work(long begintime, Object tag);
}

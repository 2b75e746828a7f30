package callara.common.action;

/**
 * 매 프레임마다 컨트롤이 수행해야 하는 변경 작업을 정의하는 인터페이스 객체입니다.
 *
 */
public interface ActionElement {
    /**
     * 그리기 작업을 수행합니다. 각각의 클래스 객체가 어떤 그래픽 요소를 어떤 순서에 따라서 그리도록 구성하여
     * 구현해야 합니다.
     */
    void onDraw();

    /**
     * 대기 상태에서 수행할 작업을 정의합니다. 컨트롤마다 이 함수를 오버라이드해서 구성해야 합니다.
     * 
     * @param elapsed interval 이후로 지난 시간을 알려줍니다.
     */
    void onUpdate(int elapsed);
}

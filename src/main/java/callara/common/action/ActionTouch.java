package callara.common.action;

import android.graphics.PointF;

/**
 * 사용자가 마우스로 컨트롤과 상호작용할 때 정의하는 인터페이스 객체입니다.
 * 
 */
public interface ActionTouch {
    /** 마우스의 버튼을 처음으로 눌렀을 때에 대한 함수입니다.
     * 클릭된 시점과 위치 등을 저장하여 이후 이루어질 이벤트에 대한 정보를
     * 넘겨받기 위해 정의합니다.
     *
     * @param p 이벤트가 발생한 좌표입니다.
     */
    void onTouchDown(PointF p);
    
    /** 마우스를 놓았을때 대한 구성 함수입니다.
     *
     * @param p 이벤트가 발생한 좌표입니다.
     */
    void onTouchUp(PointF p);
    
    /** 마우스 폴링시, 마우스가 이동하고 있을 때에 대한 구성 함수입니다.
     *
     * @param p 이벤트가 발생한 좌표입니다.
     */
    void onTouchMove(PointF p);
}

package callara.common.control;

import callara.common.Display;
import callara.common.action.ActionElement;
import callara.common.action.ActionTouch;

/**
 * 컨트롤들에 대한 프로토타입 클래스입니다.
 * 
 *
 */
public abstract class Control implements ActionTouch, ActionElement {

	protected Display display;
	
	/**
	 * 컨트롤에 사용될 컨트롤러와 이벤트를 바인딩합니다.
	 * 
	 * @param display 렌더링에 사용될 컨트롤러입니다.
	 */
	public void bindDisplay(Display display){
		this.display = display;
	}
	
	/**
	 * 그리기 작업을 시작합니다. 발생한 예외는 try/catch로 잡아 출력합니다.
	 * 
	 */
	@Override
	public void onDraw(){
		try {
			onDrawInner();
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	protected abstract void onDrawInner();
}

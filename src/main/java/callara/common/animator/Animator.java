package callara.common.animator;

/**
 * 주어진 조건에 대하여 항상 업데이트가 필요한 애니메이션 객체입니다.
 * 추상 클래스로, 시각적으로 구체화된 객체에 대한 애니메이션을 수행하기 위해서는
 * 이 클래스를 상속받아 구현해야 합니다.
 *
 */
public abstract class Animator {
	protected boolean isAnimating;
	/**	애니메이션의 설정이 이루어질 때 조건을 받기 위한 객체입니다.
	 * 
	 */
	public Object tag;
	
	/**
	 * 애니메이션의 활성 여부를 반환합니다. 
	 * 
	 * @return 애니메이션의 현재 활성화 여부입니다. 활성화된 상태에서는 true값을 가집니다.
	 */
	public boolean isAnimating(){
		return isAnimating;
	}
	
	/**
	 * 애니메이션의 작동을 활성화합니다. ready() 함수가 순서대로 적용되므로, 이를 적절히 구현해야 합니다.
	 * 
	 */
	public void animate(){
		if(!isAnimating){
			ready();
			isAnimating = true;
		}
	}
	
	/**
	 * ready 메서드로 준비된 조건에 관한 업데이트를 진행합니다.
	 * 
	 */
	public abstract void update();
	
	/**
	 * 애니메이션의 작동을 중지시킵니다. 물리적인 정보를 전부 파기하는 것은 아니므로,
	 * 이후 다시 애니메이션을 활성화하면 작업 수행을 재개합니다.
	 * 
	 */
	public void stop(){
		isAnimating = false;
	}
	
	abstract protected void ready();
}

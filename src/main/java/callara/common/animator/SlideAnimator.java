package callara.common.animator;

/**
 * 일정 길이를 가진 슬라이드형 애니메이터입니다.
 * 주로 주어진 간격 외부로 넘어가면 중앙의 값으로 복원해야 하는 컨트롤을 구현하기에 적합합니다.
 *
 */
public class SlideAnimator extends Animator {
	protected float p;
	protected float length;
	protected float lastmove;
	protected float target;
	final float DockingDistance = 5f;
	final float BoundAdjustRatio = 5f;
	
	/**
	 * 주어진 길이로 이 클래스를 초기화합니다.
	 *
	 * @param length 이 컨트롤의 길이입니다.
	 */
	public SlideAnimator(float length){
		reset(length);
	}
	
	protected float calcMovingRange(float distance){
		return (float)Math.sqrt(Math.abs(distance))*2+2;
	}
	
	/**
	 * The slide target lies five times the last drag step beyond p, so lastmove -8 at p -20 gives
	 * -60.
	 */
	protected float calcNegativeBound(){
		return p - Math.abs(lastmove)*BoundAdjustRatio;
	}
	
	protected float calcPositiveBound(){
		return p + Math.abs(lastmove)*BoundAdjustRatio;
	}

	/**
	 * 애니메이션 작동 준비를 합니다. 이때 0 값을 기준으로 정방향이 양수, 부방향이 음수인 중심 0인 값을 전달받습니다.
	 *
	 * @param delta 이동거리입니다.
	 */
	public void move(float delta){
		if(!isAnimating){
			p += delta;
			lastmove = delta;
		}
	}

	@Override
	protected void ready() {
		boolean isPositive = lastmove>0;
		
		// A positive length keeps the target within [-length, 0]; otherwise the target is not
		// limited.
		if(length>0){
			if(isPositive){
				float t = calcPositiveBound();
				if(t>0) target = 0;
				else target = t;
			} else {
				float t = calcNegativeBound();
				if(t<length*-1f) target = length*-1f;
				else target = t;
			}
		} else {
			if(isPositive) target = calcPositiveBound();
			else target = calcNegativeBound();
		}
	}

	@Override
	public void update() {
		if(isAnimating){
			float distance = target - p;
			float s = calcMovingRange(distance);
			if(distance > 0) p += s;
			else p -= s;
			
			// Distance is measured before the step, so the last frame may overshoot before p is
			// set to the target.
			if(Math.abs(distance)<DockingDistance){
				p = target;
				isAnimating = false;
			}
		}
	}

	/**
	 * 애니메이션 상태를 리셋합니다.
	 *
	 */
	public void reset(){
		isAnimating = false;
		target = 0;
		p = 0;
	}

	/**
	 * 길이를 지정하고 애니메이션 상태를 리셋합니다.
	 *
	 * @param length 이 컨트롤의 길이입니다.
	 */
	public void reset(float length){
		this.length = length;
		reset();
	}

	/**
	 * 이 컨트롤의 현재 위치를 반환합니다.
	 *
	 * @return 주어진 컨트롤의 위치를 float값으로 반환합니다.
	 */
	public float getPosition(){
		return p;
	}
	
}

package callara.common.animator;

import android.graphics.PointF;

import callara.common.Area;
import callara.common.utils.DrawingUtils;

/** 일종의 마찰없는 공이 굴러가는 듯한 움직임을 구현하는 중력장 애니메이터입니다. 
 * 
 *
 */
public class GravityAnimator extends Animator {
	/** 중력 애니메이터가 가정하는 기본 중력가속도값을 정의합니다. */
	public static final float GravityAcc = 0.3f;
	
	final float BoundaryMargin = 20;
	float pos_x;
	float pos_y;
	float velocity_x;
	float velocity_y;
	float acc_x = 0;
	float acc_y = 0;
	float angle = 0;
	float velocity_r = 0;
	Area boundary;
	
	/** 이 클래스를 인스턴스화합니다.
	 *  초기 가속도의 Y축 성분으로 GravityAcc값을 부여합니다.
	 *
	 * @param boundary 중력장의 범위입니다. 중력장의 사각형 범위를 전달해야 합니다.
	 * @param init_x 초기값의 X축 좌표입니다.
	 * @param init_y 초기값의 Y축 좌표입니다.
	 * @param init_vx 초기 속도의 X축 성분입니다.
	 * @param init_vy 초기 속도의 Y축 성분입니다.
	 * @param angle 회전각입니다.
	 * @param velocity_r 회전 속도입니다.
	 */
	public GravityAnimator(Area boundary, float init_x, float init_y, float init_vx, float init_vy, float angle, float velocity_r){
		this.boundary = boundary;
		this.pos_x = init_x;
		this.pos_y = init_y;
		this.velocity_x = init_vx;
		this.velocity_y = init_vy;
		this.angle = angle;
		this.velocity_r = velocity_r;
		this.acc_y = GravityAcc;
	}
	
	/** 이 클래스를 인스턴스화합니다.
	 *
	 * @param boundary 중력장의 범위입니다. 중력장의 사각형 범위를 전달해야 합니다.
	 * @param init_x 초기값의 X축 좌표입니다.
	 * @param init_y 초기값의 Y축 좌표입니다.
	 * @param init_vx 초기 속도의 X축 성분입니다.
	 * @param init_vy 초기 속도의 Y축 성분입니다.
	 * @param angle 회전각입니다.
	 * @param velocity_r 회전 속도입니다.
	 * @param acc_x 가속도의 X축 성분입니다.
	 * @param acc_y 가속도의 Y축 성분입니다.
	 */
	public GravityAnimator(Area boundary, float init_x, float init_y, float init_vx, float init_vy, float angle, float velocity_r, float acc_x, float acc_y){
		this.boundary = boundary;
		this.pos_x = init_x;
		this.pos_y = init_y;
		this.velocity_x = init_vx;
		this.velocity_y = init_vy;
		this.angle = angle;
		this.velocity_r = velocity_r;
		this.acc_x = acc_x;
		this.acc_y = acc_y;
	}

	/** 이 클래스를 인스턴스화합니다. 중력장의 범위만 전달하고, 위치와 속도, 가속도는 0으로 설정합니다. 
	 *
	 * @param boundary 중력장의 범위입니다. 
	 */
	public GravityAnimator(Area boundary){
		this.boundary = boundary;
		this.pos_x = 0;
		this.pos_y = 0;
		this.velocity_x = 0;
		this.velocity_y = 0;
		this.angle = 0;
		this.velocity_r = 0;
	}
	
	/** 중력장의 상태를 리셋시킵니다. 중력장의 범위는 변경되지 않습니다.
	 *
	 * @param init_x 초기값의 X축 좌표입니다.
	 * @param init_y 초기값의 Y축 좌표입니다.
	 * @param init_vx 초기 속도의 X축 성분입니다.
	 * @param init_vy 초기 속도의 Y축 성분입니다.
	 * @param angle 회전각입니다.
	 * @param velocity_r 회전 속도입니다.
	 */
	public void reset(float init_x, float init_y, float init_vx, float init_vy, float angle, float velocity_r){
		isAnimating = false;
		this.pos_x = init_x;
		this.pos_y = init_y;
		this.velocity_x = init_vx;
		this.velocity_y = init_vy;
		this.angle = angle;
		this.velocity_r = velocity_r;
	}
	
	/** 중력장의 상태를 리셋시킵니다. 중력장의 범위는 변경되지 않습니다.
	 *
	 * @param init_x 초기값의 X축 좌표입니다.
	 * @param init_y 초기값의 Y축 좌표입니다.
	 * @param init_vx 초기 속도의 X축 성분입니다.
	 * @param init_vy 초기 속도의 Y축 성분입니다.
	 * @param angle 회전각입니다.
	 * @param velocity_r 회전 속도입니다.
	 * @param acc_x 가속도의 X축 성분입니다.
	 * @param acc_y 가속도의 Y축 성분입니다.
	 */
	public void reset(float init_x, float init_y, float init_vx, float init_vy, float angle, float velocity_r, float acc_x, float acc_y){
		isAnimating = false;
		this.pos_x = init_x;
		this.pos_y = init_y;
		this.velocity_x = init_vx;
		this.velocity_y = init_vy;
		this.angle = angle;
		this.velocity_r = velocity_r;
		this.acc_x = acc_x;
		this.acc_y = acc_y;
	}

	/** 애니메이터의 속도를 일정 비율로 조정합니다.
     *
	 * @param ratio 스케일링 비율입니다. 1을 기준으로 확대, 축소됩니다.
	 */
	public void scaleVelocity(float ratio){
		velocity_x *= ratio;
		velocity_y *= ratio;
		velocity_r *= ratio;
		acc_x *= DrawingUtils.square(ratio);
		acc_y *= DrawingUtils.square(ratio);
	}

	@Override
	public void update() {
		if(isAnimating){
			pos_x += velocity_x;
			pos_y += velocity_y;
			angle += velocity_r;
			velocity_x += acc_x;
			velocity_y += acc_y;
			if(!boundary.test(new PointF(pos_x, pos_y), BoundaryMargin)){
				isAnimating = false;
			}
		}
	}

	@Override
	protected void ready() {

	}

	public float x(){
		return pos_x;
	}

	public float y(){
		return pos_y;
	}

	public float angle(){
		return angle;
	}

	public float velocity_x(){ return velocity_x; }

	public float velocity_y(){ return velocity_y; }
	
}

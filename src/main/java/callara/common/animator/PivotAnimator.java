/*
 * Snaps a position to multiples of elementSize after a drag. move() adds drag deltas only while
 * idle, animate() runs ready() to pick the next multiple in the last drag direction (kept between
 * minimum and 0 when elementCount is positive), and update() steps toward that target until
 * docking.
 */
package callara.common.animator;

public class PivotAnimator extends Animator {
	protected float p;
	protected float elementSize;
	protected int elementCount;
	protected float minimum;
	protected float lastmove;
	protected float target;
	final float DockingDistance = 10f;
	
	public PivotAnimator(float elementSize, int elementCount){
		reset(elementSize, elementCount);
	}
	
	/**
	 * The step shrinks near the target: distance 100 gives 22, distance 4 gives 6.
	 */
	protected float calcMovingRange(float distance){
		return (float)Math.sqrt(Math.abs(distance))*2+2;
	}
	
	protected float calcNegativeBound(){
		if(p<0){
			// The cast truncates toward zero, so negative p needs one step lower: p -25, size 10
			// gives -30.
			int q = (int)(p/elementSize)-1;
			return q*elementSize;
		} else {
			int q = (int)(p/elementSize);
			return q*elementSize;
		}
	}
	
	protected float calcPositiveBound(){
		if(p<0){
			int q = (int)(p/elementSize);
			return q*elementSize;
		} else {
			int q = (int)(p/elementSize)+1;
			return q*elementSize;
		}
	}

	public void move(float delta){
		if(!isAnimating){
			p += delta;
			lastmove = delta;
		}
	}
	
	@Override
	protected void ready() {
		boolean isPositive = lastmove>0;
		
		if(elementCount>0){
			if(isPositive){
				float t = calcPositiveBound();
				if(t>0) target = 0;
				else target = t;
			} else {
				float t = calcNegativeBound();
				if(t<minimum) target = minimum;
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
			
			// Tested on the distance before this step, so p snaps once under 10.
			if(Math.abs(distance)<DockingDistance){
				p = target;
				isAnimating = false;
			}
		}
	}
	
	public void reset(){
		isAnimating = false;
		target = 0;
		p = 0;
	}
	
	public void reset(float elementSize, int elementCount){
		this.elementSize = elementSize;
		this.elementCount = elementCount;
		// Offset at which the last element sits at 0: 5 elements of size 10 give -40.
		minimum = (elementCount - 1) * elementSize * -1f;
		reset();
	}
	
	public float getPositionOf(int idx){
		return p + elementSize * idx;
	}
	
}

/*
 * Scrolls a row or column of images by drag: each touch move sends the distance along the chosen
 * axis to the PivotAnimator, release lets it animate on its own, and drawing places each image at
 * the animator's position for its index within the clipped boundary. p_last holds the previous
 * touch point and is null when no drag is active.
 */
package callara.common.control;

import android.graphics.PointF;

import callara.common.Area;
import callara.common.Orientation;
import callara.common.animator.PivotAnimator;

public class Pivot extends Control {
	Area boundary;
	PivotAnimator ani;
	PointF p_last;
	Orientation direction;
	String[] elements;
	float item_size;
	PointF offset;

	public Pivot(Area boundary, PointF offset, String[] images, float item_size, Orientation direction){
		this.boundary = boundary;
		this.direction = direction;
		this.offset = offset;
		this.item_size = item_size;
		ani = new PivotAnimator(item_size, images.length);
		elements = images;
	}
	
	public boolean isAnimating(){
		return ani.isAnimating();
	}
	
	/**
	 * Rounds the negated position of image 0 to the nearest slot: with item_size 100 and position
	 * -260, p is 260, idx 2, and the remainder 60 exceeds 50, giving 3. The result is capped at
	 * the last image.
	 */
	public int getIndex(){
		float p = ani.getPositionOf(0) * -1f;
		float q = p / item_size;
		int idx = (int)q;
		if((p % item_size) > (item_size*0.5)) idx++;
		if(idx>=elements.length) idx = elements.length - 1;
		return idx;
	}
	
	@Override
	public void onTouchUp(PointF p) {
		// A release with no drag in progress does nothing.
		if(p_last==null) return;
		p_last = null;
		ani.animate();
	}

	@Override
	public void onTouchDown(PointF p) {
		p_last = p;
		ani.stop();
	}

	@Override
	public void onTouchMove(PointF p) {
		// A move with no earlier touch down starts a drag instead of moving.
		if(p_last==null){
			onTouchDown(p);
		} else {
			float delta;
			if(direction==Orientation.Horizontal) delta = p.x - p_last.x;
			else delta = p.y - p_last.y;
			ani.move(delta);
			p_last = p;
		}
	}
	
	@Override
	public void onUpdate(int elapsed) {
		ani.update();
	}
	
	@Override
	protected void onDrawInner() {
		display.beginClip(boundary.toRect());
		for(int u=0;u<elements.length;u++){
			if(direction==Orientation.Horizontal){
				display.draw(elements[u], boundary.x()+ani.getPositionOf(u)+offset.x, boundary.y()+offset.y);
			} else {
				display.draw(elements[u], boundary.x()+offset.x, boundary.y()+ani.getPositionOf(u)+offset.y);
			}
		}
		display.finishClip();
	}

}

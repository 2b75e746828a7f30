/*
 * Axis-aligned rectangle with a point hit test and a cached RectF; move and setpos mark the cache
 * stale, and toRect rebuilds it only then.
 */
package callara.common;

import android.graphics.PointF;
import android.graphics.RectF;

import callara.common.utils.DrawingUtils;

/**
 * collision checkable rectangular area
 */
public class Area {
	protected float x, y;
	protected float width, height;
	protected RectF rect;
	public boolean isChanged = false;
	public boolean isEnabled = true;

	public Area(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		rect = DrawingUtils.createRectF(x, y, width, height);
	}

	/**
	 * Bounds are strict, so a point exactly on the widened edge misses; with x=10, width=20 and
	 * margin=2, only p.x strictly between 8 and 32 passes, and a disabled area never matches.
	 */
	public boolean test(PointF p, float margin) {
		return isEnabled && (p.x > (x - margin) &&
			p.x < ((x + width) + margin) &&
			p.y > (y - margin) &&
			p.y < ((y + height) + margin));
	}

	public void move(float dx, float dy) {
		x += dx;
		y += dy;
		isChanged = true;
	}

	public void setpos(float x, float y) {
		this.x = x;
		this.y = y;
		isChanged = true;
	}

	/**
	 * Width and height never change here, so only position changes rebuild the rectangle.
	 */
	public RectF toRect() {
		if (isChanged) {
			isChanged = false;
			rect = DrawingUtils.createRectF(x, y, width, height);
		}
		return rect;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}
}

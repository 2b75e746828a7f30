/*
 * Holds an immutable pairing of a touch type constant with its point.
 */
package callara.common;

import android.graphics.PointF;

public class TouchEvent {
	/**
	 * The three type values are distinct codes, 0x10 to 0x12.
	 */
	public static final int TouchDown = 0x10;
	public static final int TouchUp = 0x11;
	public static final int TouchMove = 0x12;
	public final int type;
	public final PointF pt;

	public TouchEvent(int type,PointF pt){
		this.type = type;
		this.pt = pt;
	}
}

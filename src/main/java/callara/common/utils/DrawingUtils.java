package callara.common.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Queue;

/**
 * 描画に使う計算のユーティリティ
 */
public class DrawingUtils {
	private DrawingUtils(){}

	public static RectF createRectF(float x,float y,float w,float h){
		return new RectF(x,y,x+w,y+h);
	}

	public static void changeRect(Rect r,float x,float y,float w,float h){
		r.set((int)x,(int)y,(int)(x+w),(int)(y+h));
	}

	public static float radToDeg(float rad){
		return (float)Math.toDegrees(rad);
	}

	public static float square(float x){
		return x*x;
	}

	public static int colorFromArgb(int a,int r,int g,int b){
		return (a<<24)|(r<<16)|(g<<8)|b;
	}

	/**
	 * 二点を結ぶ線の角度(rad)
	 */
	public static double calcAngle(PointF a,PointF b){
		return Math.atan2(b.y-a.y,b.x-a.x);
	}

	/**
	 * from->toの間を、step以下の間隔の点で埋めてtraceに追加する
	 */
	public static void interpolate(PointF from,PointF to,Queue<PointF> trace,float step){
		if (trace.isEmpty()) trace.offer(from);
		float dx = to.x-from.x, dy = to.y-from.y;
		int n = (int)Math.ceil(Math.sqrt(dx*dx+dy*dy)/step);
		for(int u=1;u<n;u++){
			trace.offer(new PointF(from.x+dx*u/n,from.y+dy*u/n));
		}
		trace.offer(to);
	}
}

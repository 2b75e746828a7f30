/*
 * Provides the game's drawing surface and turns raw touches into game touch calls. The surface
 * buffer is fixed at 480x800, and touch coordinates are scaled into that space before they reach
 * the ActionTouch handler. Surface creation and destruction set the flag that isDrawable reports,
 * then run the ready or closing action.
 */
package callara.common;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import callara.common.action.Action;
import callara.common.action.ActionTouch;
import callara.common.utils.DeviceUtils;

/**
 * 描画面(SurfaceView)を構成するクラス
 * タッチイベント処理の窓口にする
 *
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Shortest gap allowed between two accepted touch-downs, compared with ThreadEx.getCurrentTime
	 * differences.
	 */
	final int MinTouchPassingDelay = 150;	// ms
	SurfaceHolder	surface;
	ActionTouch		touch;
	Action readycb;
	Action closecb;
	long lastTouchTime = 0;
	boolean isSurfaceAvailable=false;
	final boolean isStandardResolution ;

	public GameView(Context ctx,ActionTouch touch,Action ready,Action closing){
		super(ctx);
		this.readycb  = ready;
		this.closecb = closing;
		this.touch = touch;
		this.isStandardResolution = DeviceUtils.isStandardDisplay();

		try{
			surface = getHolder();
			// Registering this view as the callback is what makes surfaceCreated and
			// surfaceDestroyed fire.
			surface.addCallback(GameView.this);
			// 描画解像度は480x800に固定し、タッチ座標の側を変換する
			surface.setFixedSize(480,800);
			setFocusable(true);
		}catch(Exception ex){
			ex.printStackTrace();
		}

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag is set before readycb runs, so the ready action already sees isDrawable() as
		// true.
		isSurfaceAvailable = true;
		readycb.work();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaceAvailable = false;
		closecb.work();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// タッチイベントを処理するクラスに移譲
		boolean rv = false;
		int action = event.getAction();
		PointF point = new PointF(event.getX(),event.getY());
		// Scales the point by 480 or 800 over the display size; with a display width of 720, a
		// touch at x 360 maps to 240.
		if (!DeviceUtils.isStandardDisplay()){
			point.x *= 480f/DeviceUtils.getDisplayWidth();
			point.y *= 800f/DeviceUtils.getDisplayHeight();
		}

		// タッチの通知を処理するクラスに移譲する
		switch(action){
			case MotionEvent.ACTION_MOVE:
				touch.onTouchMove(point);
				rv = true;
				break;
			case MotionEvent.ACTION_DOWN:
				// タッチ間隔が短すぎると誤判定を生むので一度だけ許可
				long current = ThreadEx.getCurrentTime();
				// Example: with a down accepted at 1000, one at 1100 is dropped and lastTouchTime
				// stays 1000, while one at 1160 is accepted.
				if (current - lastTouchTime >= MinTouchPassingDelay){
					lastTouchTime = current;
					touch.onTouchDown(point);
				}
				// Returns true even when the down is dropped, so the event is still consumed, and
				// later MOVE and UP events are still forwarded.
				rv = true;
				break;
			case MotionEvent.ACTION_UP:
				touch.onTouchUp(point);
				rv = true;
				break;
		}
		return rv;
	}

	public boolean isDrawable(){
		return this.isSurfaceAvailable;
	}

	public SurfaceHolder getSurfaceHolder(){
		return surface;
	}
}

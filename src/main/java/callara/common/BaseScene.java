package callara.common;

import android.graphics.PointF;
import android.util.Log;

import callara.common.action.ActionTouch;
import callara.common.animator.AnimatorSet;
import callara.diet.App;
import callara.diet.GameData;

/**
 * Scenes take the shared data, banks and animator set from App at construction, so App must be set
 * up before any scene is built.
 */
public abstract class BaseScene implements ActionTouch {
	protected AreaMap touchmap;
	/**
	 * Passed to Area.test on every hit test, so each target answers to touches slightly outside
	 * its bounds.
	 */
	protected final float TouchMargin = 10.0f;
	protected GameData gamedata;
	protected ImageBank imgbank;
	protected SoundBank sndbank;
	protected AnimatorSet aniset;

	protected Display display;
	protected boolean isForeground = false;

	public BaseScene() {
		gamedata = App.getInstance().data;
		imgbank = App.getInstance().imgbank;
		sndbank = App.getInstance().sndbank;
		aniset = gamedata.aniset;
		touchmap = new AreaMap();
	}

	/**
	 * hit test if touch event is occurred on specific item
	 * 
	 * @param pt
	 *            touch position
	 * @param id
	 *            item id
	 * @return hit = true
	 */
	protected boolean hitTest(PointF pt, String id)
	{
		// id must already be in touchmap, because get() returns null for unknown ids.
		return touchmap.get(id).test(pt, TouchMargin);
	}

	/**
	 * navigate scene
	 * 
	 * @param next
	 *            scene index
	 */
	protected void navigateTo(int next) {
		Log.d("diet", "navigateTo" + next);
		// The scene stops counting as foreground and drops its animations and queued touches
		// before the scene index changes, so nothing queued for it reaches the next scene.
		// isNavigated tells the game loop to switch.
		isForeground = false;
		aniset.clear();

		App.getInstance().game.clearTouchEvent();
		gamedata.scene = next;
		gamedata.isNavigated = true;
		System.gc();
	}

	public void bindDisplay(Display display) {
		this.display = display;
	}

	public boolean isForeground() {
		return isForeground;
	}

	/**
	 * update
	 * 
	 * @param elapsed
	 *            elapsed time
	 */
	public abstract void onUpdate(int elapsed);

	/**
	 * draw
	 */
	public abstract void onDraw();

	/**
	 * loaded
	 */
	public void onLoaded() {
		// Subclasses that override this must call super, or isForeground stays false.
		isForeground = true;
		Log.d("diet", "BaseScene.onLoaded()");
	}

	/**
	 * paused
	 */
	public void onPaused() {
	}

	/**
	 * resumed
	 */
	public void onResumed() {
	}

	/**
	 * destroy
	 */
	public void onDestroy() {
	}

	/**
	 * backbutton key event
	 * 
	 * @param args
	 *            event arguments
	 */
	public void onBackPressed(EventArgs args) {

	}

	/**
	 * menubutton key event
	 * 
	 * @param args
	 *            event arguments
	 */
	public void onMenuPressed(EventArgs args) {

	}

	@Override
	/**
	 * touch down event
	 * 
	 * @param pt
	 *            touch position
	 */
	public void onTouchDown(PointF pt) {

	}

	@Override
	/**
	 * touch up event
	 * 
	 * @param pt
	 *            touch position
	 */
	public void onTouchUp(PointF pt) {

	}

	@Override
	/**
	 * touch move event
	 * 
	 * @param pt
	 *            touch position
	 */
	public void onTouchMove(PointF pt) {

	}

	/**
	 * dialog close event
	 * 
	 * @param result
	 *            dialog result
	 */
	public void onDialogClose(int result) {

	}
}

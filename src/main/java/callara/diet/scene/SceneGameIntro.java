/*
 * Shows the intro screen: a background, a blinking touch prompt, the version text and falling
 * fruit sprites. onUpdate counts a respawn timer down, drops finished animators from aniset and
 * adds one random fruit each time the timer passes zero. onDraw walks the same aniset to draw each
 * live fruit. A touch goes to the main menu only after two fruits have spawned.
 */
package callara.diet.scene;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import callara.common.Alignment;
import callara.common.animator.Animator;
import callara.common.animator.GravityAnimator;
import callara.common.animator.KeyFrameAnimator;
import callara.common.utils.DrawingUtils;
import callara.diet.App;
import callara.diet.DietGame;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;
import callara.diet.TFonts;

public class SceneGameIntro extends DietGameScene {
	public static final int Frames_GameLogoBlink = 15;
	public static final int FoodRespawnTime = 800;
	
	final float ObjectScaleRatio = 0.83f;
	/**
	 * Scaled sprite edge: (int)(120 * 0.83) = (int) 99.6 = 99 pixels.
	 */
	final int FruitSize = (int) (120 * ObjectScaleRatio);
	
	KeyFrameAnimator blinkani;
	/**
	 * timer holds milliseconds left until the next spawn; count is the number of spawns so far and
	 * also the next aniset key.
	 */
	int timer, count;
	String ver = null;
	Matrix matrix;
	
	Random rnd = new Random();
	
	@Override
	public void onLoaded() {
		blinkani = new KeyFrameAnimator(true);
		blinkani.addFrame(Frames_GameLogoBlink);
		blinkani.addFrame(Frames_GameLogoBlink);
		blinkani.animate();
		timer = FoodRespawnTime;
		count = 0;
		matrix = new Matrix();
		ver = App.getInstance().getAppVersion();
		
		if (imgbank.get(GameResourcePath.img_intro) == null)
			App.getInstance().imgbank.put(GameResourcePath.img_intro, App.getInstance().loader);
		
		super.onLoaded();
	}
	
	@Override
	public void onDraw() {
		display.draw(GameResourcePath.img_intro, 0, 0);
		
		// The prompt is drawn only on the first of the animator's two 15-frame steps, so it
		// blinks.
		if (blinkani.getFrameIdx() == 0) {
			display.draw(GameResourcePath.img_touch, 0, -50, Alignment.CBot);
		}
		
		// Right-aligns the version on a 480-wide layout by treating each character as wide as '0';
		// a 5-character version with '0' 10 px wide starts at x = 430.
		display.drawText(ver, 480 - TFonts.total.measureWidth('0') * ver.length(), 800 - TFonts.total.measureHeight('0'), TFonts.total);
		
		display.setDebugMsg("drawing GameIntro... " + gamedata.renderCount);
		
		// draw objects.
		for (String key : aniset) {
			GravityAnimator ani = (GravityAnimator) aniset.get(key);
			
			if (ani != null && ani.isAnimating()) {
				// Scale, then rotate about the scaled sprite's centre (99 / 2 = 49), then move to
				// the animator position, so the fruit spins in place.
				matrix.setScale(ObjectScaleRatio, ObjectScaleRatio);
				matrix.postRotate(DrawingUtils.radToDeg(ani.angle()), FruitSize / 2, FruitSize / 2);
				matrix.postTranslate(ani.x(), ani.y());
				display.draw((String) ani.tag, matrix);
			}
		}		
	}

	@Override
	public void onTouchDown(PointF pt) {
		// The timer restarts at 800 after each spawn, so two spawns take more than 1.6 seconds of
		// updates.
		if (count >= 2) {
			App.getInstance().imgbank.release(GameResourcePath.img_intro);
			navigateTo(GameSceneType.MainMenu);
		}
	}
	
	@Override
	public void onUpdate(int delta) {
		timer -= delta;
		
		// purge unused animator.
		Queue<String> queue = new LinkedList<String>();
		for (String key : aniset) {
			Animator ani = aniset.get(key);
			
			// remove finished animator.
			if (!ani.isAnimating()) {
				queue.offer(key);
			}
		}
		while (queue.size() > 0) {
			aniset.remove(queue.poll());
		}
		
		if (timer < 0) {
			timer = FoodRespawnTime;
			
			// Starts above the top edge (y = -100) at a random x from 40 to 439.
			GravityAnimator ani = new GravityAnimator(DietGame.gravityAnimatorBoundary, rnd.nextInt(400) + 40f, -100, 0, 0, 0, 0.1f, 0, 0.1f);
			
			switch (rnd.nextInt(3)) {
			case 0:
				ani.tag = GameResourcePath.img_food_apple;
				break;
			case 1:
				ani.tag = GameResourcePath.img_food_banana;
				break;
			case 2:
				ani.tag = GameResourcePath.img_food_grape;
				break;
			default: 
				break;
			}
			
			ani.animate();
			aniset.put(Integer.toString(count++), ani);
		}

		blinkani.update();
	}
}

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
import callara.diet.GameSceneType;
import callara.diet.TFonts;

public class SceneGameIntro extends DietGameScene {
	public static final int Frames_GameLogoBlink = 15;
	public static final int FoodRespawnTime = 800;
	
	final float ObjectScaleRatio = 0.83f;
	final int FruitSize = (int) (120 * ObjectScaleRatio);
	
	KeyFrameAnimator blinkani;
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
		
		if (imgbank.get("images/scene/intro.jpg") == null)
			App.getInstance().imgbank.put("images/scene/intro.jpg", App.getInstance().loader);
		
		super.onLoaded();
	}
	
	@Override
	public void onDraw() {
		display.draw("images/scene/intro.jpg", 0, 0);
		
		if (blinkani.getFrameIdx() == 0) {
			display.draw("images/sprite/touch.png", 0, -50, Alignment.CBot);
		}
		
		display.drawText(ver, 480 - TFonts.total.measureWidth('0') * ver.length(), 800 - TFonts.total.measureHeight('0'), TFonts.total);
		
		display.setDebugMsg("drawing GameIntro... " + gamedata.renderCount);
		
		// draw objects.
		for (String key : aniset) {
			GravityAnimator ani = (GravityAnimator) aniset.get(key);
			
			if (ani != null && ani.isAnimating()) {
				matrix.setScale(ObjectScaleRatio, ObjectScaleRatio);
				matrix.postRotate(DrawingUtils.radToDeg(ani.angle()), FruitSize / 2, FruitSize / 2);
				matrix.postTranslate(ani.x(), ani.y());
				display.draw((String) ani.tag, matrix);
			}
		}		
	}

	@Override
	public void onTouchDown(PointF pt) {
		if (count >= 2) {
			App.getInstance().imgbank.release("images/scene/intro.jpg");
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
			
			GravityAnimator ani = new GravityAnimator(DietGame.gravityAnimatorBoundary, rnd.nextInt(400) + 40f, -100, 0, 0, 0, 0.1f, 0, 0.1f);
			
			switch (rnd.nextInt(3)) {
			case 0:
				ani.tag = "images/sprite/food/apple_01.png";
				break;
			case 1:
				ani.tag = "images/sprite/food/banana_01.png";
				break;
			case 2:
				ani.tag = "images/sprite/food/grape_01.png";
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

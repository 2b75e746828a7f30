/*
 * Shows the publisher logo and a notice text box for the length of a single 190-unit key frame.
 * When that frame ends, the logo image is released and the scene moves on to AskAgree if the user
 * has not agreed yet, otherwise to GameIntro. bindDisplay must hand the display to the text box as
 * well, because the box draws itself.
 */
package callara.diet.scene;

import android.graphics.Color;
import android.graphics.PointF;

import callara.common.Area;
import callara.common.Display;
import callara.common.animator.KeyFrameAnimator;
import callara.common.control.TextBox;
import callara.diet.App;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;

public class SceneLogo extends DietGameScene {
	KeyFrameAnimator ani_logo;
	final TextBox tbox_msg;
	
	public SceneLogo() {
		ani_logo = new KeyFrameAnimator(false);
		ani_logo.addFrame(190);
		tbox_msg = new TextBox(new Area(50, 170, 380, 400), GameConstants.size_font_def, Color.BLACK);
		tbox_msg.setText("*이 게임은 패러디물로써 특정 게임과 관련이 없습니다.\n*또한 15세 이하는 이용이 불가합니다.");
	}

	@Override
	public void onLoaded() {
		if (imgbank.get(GameResourcePath.img_logo) == null)
			App.getInstance().imgbank.put(GameResourcePath.img_logo, App.getInstance().loader);
		
		// Reset so that returning to this scene shows the logo for the full time again.
		ani_logo.reset();
		ani_logo.animate();
		
		// Lays out the text box before its first draw.
		tbox_msg.measureBoundary();
		
		super.onLoaded();
	}
	
	@Override
	public void onDraw() {
		display.setDebugMsg("drawing LogoPublisher... " + gamedata.renderCount + ", " + ani_logo.getFrames());
		display.draw(GameResourcePath.img_logo, 0, 0);
		tbox_msg.onDraw();
	}

	@Override
	public void onTouchDown(PointF pt) {
	}

	@Override
	public void onUpdate(int delta) {
		ani_logo.update();
		
		if (!ani_logo.isAnimating()) {
			// release resources.
			App.getInstance().imgbank.release(GameResourcePath.img_logo);
			
			if (App.getInstance().storage.isAgreed == false) {
				navigateTo(GameSceneType.AskAgree);
			} else {
				navigateTo(GameSceneType.GameIntro);
			}
		}
	}

	@Override
	public void bindDisplay(Display display) {
		super.bindDisplay(display);
		// Without this the text box would have no display to draw on.
		tbox_msg.bindDisplay(display);
	}
}

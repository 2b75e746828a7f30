/*
 * Shows a notice scene: loads its background image, opens a popup and pushes one web page into it
 * on the first update after loading. Closing the dialog releases the image and moves on to Logo.
 */
package callara.diet.scene;

import android.graphics.Color;

import callara.common.ImageBank;
import callara.diet.App;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;

public class SceneNotify extends DietGameScene {
	final String web_notify = "http://gameserver.example:8040/notify15.aspx";
	boolean isPushRequested = false;
	
	@Override
	public void onLoaded() {
		// The popup is made visible at load, so onDraw always draws its frame.
		setPopupSize(600, 0);
		isPopupVisible = true;
		
		ImageBank imgbank = App.getInstance().imgbank;
		imgbank.put(GameResourcePath.img_notify, App.getInstance().loader.loadBitmap(GameResourcePath.img_notify));
		
		// Consumed by onUpdate, so the page is pushed once per load and not from onLoaded itself.
		isPushRequested = true;
		
		super.onLoaded();
	}
	
	@Override
	public void onUpdate(int delta) {
		if (isPushRequested) {
			isPushRequested = false;
			
			// Only the market value is passed as a query parameter.
			App.getInstance().mainActivity.pushWebPage(web_notify + "?market=" + GameConstants.Market, 440, 500, 0, 0, GameConstants.color_transparent, true);
		}
	}
	
	@Override
	public void onDraw() {
		display.draw(GameResourcePath.img_notify, 0, 0);
		
		drawPopupFrame(PopupTypeWindow);
		drawPopupTitle("- notify - ", GameConstants.size_font_title, Color.WHITE);
	}

	@Override
	public void onDialogClose(int result) {
		// The image loaded in onLoaded is released here before leaving, so every load of this
		// scene is matched by one release.
		App.getInstance().imgbank.release(GameResourcePath.img_notify);
		navigateTo(GameSceneType.Logo);
	}
}

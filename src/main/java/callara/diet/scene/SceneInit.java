/*
 * Entry scene: each update turns sound on and navigates to the saved scene, or to Logo when the
 * saved scene is Init itself.
 */
package callara.diet.scene;

import callara.common.BaseScene;
import callara.diet.App;
import callara.diet.GameData;
import callara.diet.GameSceneType;

public class SceneInit extends BaseScene {
	@Override
	public void onLoaded() {
		super.onLoaded();
	}
	
	public SceneInit() {
	}

	@Override
	public void onUpdate(int delta) {
		// turn on sound.
		App.getInstance().game.turnOnSound(true);
		GameData data = App.getInstance().data;
		
		if (data.savedscene == GameSceneType.Init)
			navigateTo(GameSceneType.Logo);
		else 
			navigateTo(data.savedscene);
	}
	
	@Override
	public void onDraw() {
		// do nothing.
	}
}

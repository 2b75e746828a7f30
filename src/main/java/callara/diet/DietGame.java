package callara.diet;

import android.content.Context;

import callara.common.Area;
import callara.common.BaseScene;
import callara.common.Game;
import callara.common.SoundBank;
import callara.diet.scene.SceneAfterPlay;
import callara.diet.scene.SceneAskAgree;
import callara.diet.scene.SceneBeforePlay;
import callara.diet.scene.SceneGameIntro;
import callara.diet.scene.SceneInit;
import callara.diet.scene.SceneLogo;
import callara.diet.scene.SceneMainMenu;
import callara.diet.scene.SceneNotify;
import callara.diet.scene.ScenePlaying;
import callara.diet.scene.SceneProlog;

public class DietGame extends Game {
	static final int BoundaryMargin = 109;

	/** outside it a flying food stops */
	public static Area gravityAnimatorBoundary = new Area(-BoundaryMargin, -BoundaryMargin,
			480 + BoundaryMargin * 2, 800 + BoundaryMargin * 2);

	public DietGame(Context c) {
		super(c);
	}

	/** one scene per GameSceneType, once a process */
	public void initSceneSet() {
		if (sceneSet.size() > 0) return;
		sceneSet.put(GameSceneType.Init, new SceneInit());
		sceneSet.put(GameSceneType.Logo, new SceneLogo());
		sceneSet.put(GameSceneType.AskAgree, new SceneAskAgree());
		sceneSet.put(GameSceneType.GameIntro, new SceneGameIntro());
		sceneSet.put(GameSceneType.Prolog, new SceneProlog());
		sceneSet.put(GameSceneType.MainMenu, new SceneMainMenu());
		sceneSet.put(GameSceneType.BeforePlay, new SceneBeforePlay());
		sceneSet.put(GameSceneType.Playing, new ScenePlaying());
		sceneSet.put(GameSceneType.AfterPlay, new SceneAfterPlay());
		sceneSet.put(GameSceneType.Notify, new SceneNotify());
	}

	/** the BGM loops while GameData.isSoundOn */
	public void turnOnSound(boolean isOn) {
		SoundBank snd = App.getInstance().sndbank;
		if (isOn && App.getInstance().data.isSoundOn) {
			if (!snd.isPlaying(GameResourcePath.bgm_main)) snd.play(GameResourcePath.bgm_main, true);
		} else {
			snd.stop(GameResourcePath.bgm_main);
		}
	}

	/** flips the sound setting */
	public void toggleBgm(boolean isSaving) {
		GameData data = App.getInstance().data;
		data.isSoundOn = !data.isSoundOn;
		turnOnSound(true);
		if (isSaving) data.save(true);
	}

	@Override
	public void onResumed() {
		BaseScene s = getCurrentScene();
		if (s != null) s.onResumed();
		turnOnSound(true);
	}

	@Override
	public void onPaused() {
		BaseScene s = getCurrentScene();
		if (s != null) s.onPaused();
		turnOnSound(false);
	}

	@Override
	protected void onBackIsNotHandled() {
		App.getInstance().data.isClosing = true;
		popToast();
		App.getInstance().mainActivity.finish();
	}

	@Override
	protected void onMenuIsNotHandled() {
	}
}

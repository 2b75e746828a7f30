package callara.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends GameTestBase {
	/** the game's draws waiting on the main looper */
	int pendingDraws() {
		Object draw = ReflectionHelpers.getField(app().game, "invoker");
		int n = 0;
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			if (m.getTarget() == draw) n++;
		return n;
	}

	@Test
	public void launchLoadsAndRunsTheLogoThenTheTermsOnAFirstRun() throws InterruptedException {
		player.launch();
		waitForScene(GameSceneType.Logo);
		assertTrue(app().imgbank.get(GameResourcePath.img_food_apple) != null);
		int posted = player.holder().posted;
		player.idle(300);
		assertTrue("frames drawn", player.holder().posted > posted);
		// the loop waits for each frame's draw: with the main thread held, one frame is updated, not more
		Thread.sleep(300);
		assertEquals(1, pendingDraws());
		waitForScene(GameSceneType.AskAgree);
	}

	@Test
	public void logoLeadsToTheTitleOnceAgreed() {
		prefs("pref_storage").edit().putBoolean("isAgreed", true).commit();
		player.launch();
		waitForScene(GameSceneType.Logo);
		waitForScene(GameSceneType.GameIntro);
	}

	@Test
	public void savedStateSurvivesARestart() throws Exception {
		launchAt(GameSceneType.BeforePlay);
		GameStorage st = app().storage;
		st.items.set(Items.Item_TimeStop, 7);
		st.unlock_ninja[1] = true;
		st.highScore = 51000L;
		st.save(false);
		app().game.toggleBgm(true);
		player.idle(100);

		player.relaunch();
		waitForScene(GameSceneType.BeforePlay);
		st = app().storage;
		assertEquals(7, st.items.get(Items.Item_TimeStop));
		assertTrue(st.unlock_ninja[1] && st.isAgreed && !st.isIntroFirst);
		assertEquals(51000L, st.highScore);
		assertFalse(app().data.isSoundOn);
	}

	@Test
	public void aRootedPhoneGetsAToastAndTheAppCloses() {
		ShadowBuild.setTags("release-keys,test-keys");
		player.launch();
		waitFor("the app to close", () -> player.isClosed);
		assertEquals("루팅된 폰에서 앱 이용이 불가능합니다.", ShadowToast.getTextOfLatestToast());
	}
}

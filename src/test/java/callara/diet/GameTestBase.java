package callara.diet;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import callara.common.BaseScene;
import callara.common.Game;

import callara.play.Player;
import callara.play.ShadowGameSurface;
import callara.play.ShadowLegacyContext;
import server.GameServer;

/** The app on Robolectric as the start runs it, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurface.class, ShadowLegacyContext.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected GameServer server;
	protected Player player;

	@Before
	public void startServer() throws Exception {
		server = new GameServer(0);
		player = new Player(server);
	}

	@After
	public void stop() {
		player.quit();
		server.stop();
	}

	protected App app() {
		return App.getInstance();
	}

	protected SharedPreferences prefs(String id) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(id, Context.MODE_PRIVATE);
	}

	/** the terms agreed, the intro seen and the scene saved, as a run before left them */
	protected void saveScene(int scene) {
		prefs("pref_storage").edit().putBoolean("isAgreed", true).putBoolean("isIntroFirst", false).commit();
		prefs("pref_data").edit().putInt("savedscene", scene).commit();
	}

	/** launches the app at the saved scene and waits for it */
	protected void launchAt(int scene) {
		saveScene(scene);
		player.launch();
		waitForScene(scene);
	}

	protected void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			player.idle(20);
		}
	}

	protected void waitForScene(int scene) {
		waitFor("scene " + Integer.toHexString(scene), () -> app().data != null && app().data.scene == scene
				&& app().game.isRunning() && !app().data.isNavigated);
	}

	/** the scene the game is on */
	protected BaseScene scene() {
		try {
			Method m = Game.class.getDeclaredMethod("getCurrentScene");
			m.setAccessible(true);
			return (BaseScene) m.invoke(app().game);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the request the server got whose line contains the text */
	protected String request(String text) {
		waitFor("a request with " + text, () -> server.requests.stream().anyMatch(r -> r.contains(text)));
		return server.requests.stream().filter(r -> r.contains(text)).findFirst().get();
	}
}

package callara.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import callara.common.animator.KeyFrameAnimator;
import callara.diet.activity.DebugActivity;

public class CrashTest extends GameTestBase {
	@Test
	public void anExceptionInTheLoopOpensTheReportAndBackClosesTheApp() {
		launchAt(GameSceneType.GameIntro);
		// the title draws its animators as falling fruits: another kind breaks the frame
		KeyFrameAnimator bad = new KeyFrameAnimator(false);
		bad.addFrame(1000);
		bad.animate();
		app().data.aniset.put("bad", bad);
		waitFor("the debug page", () -> player.top() instanceof DebugActivity);
		assertTrue(!app().game.isRunning());
		String report = request("report.aspx");
		assertTrue(report, report.contains("Model: ") && report.contains("ClassCastException") && report.contains("dbtype=diet15"));

		player.back();
		waitFor("the app to close", () -> player.isClosed);
		assertEquals(0, prefs("pref_data").getInt("savedscene", -1));
	}
}

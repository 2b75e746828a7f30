package callara.diet.scene;

import static callara.diet.GameSceneType.*;
import static org.junit.Assert.*;

import org.junit.Test;

import callara.diet.*;
import callara.diet.activity.WebActivity;

public class ResultTest extends GameTestBase {
	/** the round on now ends with the score given, no foods left */
	SceneAfterPlay endRound(long junk, int fruits) {
		ScenePlaying p = (ScenePlaying) scene();
		p.remainingSpawnTime = p.bombSpawnRemainingTime = 1 << 30;
		GameScore s = app().data.score;
		s.cut_junk = junk;
		s.combo_acc = 500;
		s.combo_max = 3;
		for (int i = 0; i < fruits; i++) s.fruits.add(16);
		p.remainingTime = 1; // the minute is up
		waitForScene(AfterPlay);
		return (SceneAfterPlay) scene();
	}

	void openWebPage(float x, float y, String uri) {
		player.tap(x, y);
		waitFor("web page", () -> player.top() instanceof WebActivity);
		assertTrue(player.top().getIntent().getStringExtra("uri").contains(uri));
		player.idle(3000); // its back works after 3 s
		player.back();
		waitFor("page closed", () -> player.top() == player.main.get());
	}

	@Test
	public void roundEndTotalsComboKingAndPerfectSavesAndPostsIt() {
		prefs("pref_storage").edit().putInt("items3", 1).commit();
		launchAt(Playing);
		endRound(10, 2);
		// (1000 junk + 500 combos + 20000 saved fruits + 30000 max combo) x1.5 perfect + 30500 combo king
		long total = 107750;
		assertTrue(request("ranking/update.aspx").contains("score=" + total));
		waitFor("high score saved", () -> prefs("pref_storage").getLong("highScore", 0) == total);
		assertEquals(total, app().storage.highScore);
		assertEquals(0, app().storage.items.get(3));
		assertEquals(0, prefs("pref_storage").getInt("items3", 1));
	}

	@Test
	public void reviewPromptShowsOnceADayYesOpensReviewPageRetryAndQuit() {
		launchAt(AfterPlay);
		SceneAfterPlay r = (SceneAfterPlay) scene();
		assertTrue(r.isPopupVisible);
		assertEquals(SceneAfterPlay.PopupType_Reply, r.popuptype);
		openWebPage(100, 655, GameConstants.getAppDownloadPage());
		assertFalse(r.isPopupVisible);
		player.tap(245, 710); // Retry
		waitForScene(BeforePlay);
		waitFor("carousel settled", () -> !((SceneBeforePlay) scene()).pv_ninja.isAnimating());
		player.tap(125, 635); // Play
		waitForScene(Playing);
		endRound(0, 0);
		assertFalse("prompt again the same day", r.isPopupVisible);
		player.tap(390, 710); // Quit
		waitForScene(MainMenu);
	}

	@Test
	public void backClosesPromptRankingOpensListAndBackLeaves() {
		prefs("pref_storage").edit().putLong("highScore", 60000).commit();
		launchAt(AfterPlay);
		SceneAfterPlay r = (SceneAfterPlay) scene();
		player.back();
		assertFalse(r.isPopupVisible);
		openWebPage(95, 710, "ranking/listing.aspx");
		waitFor("ranking closed", () -> !r.isPopupVisible);
		// a lower total keeps the high score
		assertTrue(request("ranking/update.aspx").contains("score=0"));
		assertEquals(60000, app().storage.highScore);
		player.back();
		waitForScene(MainMenu);
	}
}

package callara.diet.scene;

import static callara.diet.GameSceneType.*;
import static org.junit.Assert.*;

import java.util.List;
import java.util.Random;

import net.robotmedia.billing.BillingController;

import org.junit.Test;

import callara.common.animator.GravityAnimator;
import callara.diet.*;
import callara.diet.activity.WebActivity;

public class PlayTest extends GameTestBase {
	static final String BGM = "sounds/bgm/main.ogg";

	/** a round after Ready/Go, without spawns, criticals or other dice */
	ScenePlaying startRound() {
		launchAt(Playing);
		ScenePlaying p = (ScenePlaying) scene();
		p.remainingSpawnTime = p.bombSpawnRemainingTime = 1 << 30;
		p.rnd = new Random() {
			@Override
			public int nextInt(int n) { return n - 1; }
		};
		waitFor("Ready/Go", () -> !p.ani_begin.isAnimating());
		return p;
	}

	/** a flying food of the texture at (x, y), moving (vx, vy) a frame */
	GravityAnimator food(String key, int texture, float x, float y, float vx, float vy) {
		GravityAnimator a = new GravityAnimator(DietGame.gravityAnimatorBoundary, x, y, vx, vy, 0, 0, 0, 0);
		a.tag = FoodType.createFoodType(texture);
		a.animate();
		app().data.aniset.put(key, a);
		return a;
	}

	void slice(ScenePlaying p, float y) {
		player.swipe(10, y, 470, y);
		waitFor("the slice over", () -> p.lastmoveRemainingTime <= 0);
	}

	int item(int i) {
		return app().storage.items.get(i);
	}

	@Test
	public void roundStartsWithReadyGoThenFoodsFlyToTheBgm() {
		launchAt(Playing);
		ScenePlaying p = (ScenePlaying) scene();
		assertTrue(p.ani_begin.isAnimating());
		assertEquals(60000, p.remainingTime);
		assertTrue(app().sndbank.isPlaying(BGM));
		waitFor("foods", () -> app().data.aniset.count() > 0);
		assertTrue(p.remainingTime < 60000);
	}

	@Test
	public void swipeCutsJunkAndBombInOneComboRun() {
		ScenePlaying p = startRound();
		food("a", 19, 40, 300, 0, 0);
		food("b", 20, 190, 300, 0, 0);
		food("c", 23, 340, 300, 0, 0);
		slice(p, 340);
		GameScore s = app().data.score;
		assertEquals(3, s.cut_junk);
		assertEquals(1, s.hit_bomb);
		assertEquals(3, s.combo_max);
		assertEquals(GameScore.calcCombo(3), s.combo_acc);
		assertTrue(app().sndbank.isPlaying("sounds/effect/cut_food2.ogg"));
	}

	@Test
	public void fruitCutFlashesCutsAllFruitsOrSpendsProtect() {
		ScenePlaying p = startRound();
		food("a", 16, 190, 300, 0, 0);
		food("b", 17, 190, 500, 0, 0);
		slice(p, 340);
		GameScore s = app().data.score;
		assertEquals(1, s.cut_fruit);
		assertTrue(p.ani_flash.isAnimating());
		assertNull("the other fruit cut too", app().data.aniset.get("b"));
		// a protect item is spent instead
		app().storage.items.set(2, 1);
		food("c", 18, 190, 300, 0, 0);
		slice(p, 340);
		assertEquals(1, s.cut_fruit);
		assertEquals(0, item(2));
		waitFor("protect saved", () -> prefs("pref_storage").getInt("items2", 1) == 0);
	}

	@Test
	public void uncutFruitIsSavedMissedJunkBreaksComboOrSpendsProtect() {
		ScenePlaying p = startRound();
		GameScore s = app().data.score;
		s.combo_current = 2;
		p.comboRemainingTime = 1 << 30;
		food("a", 17, 100, 700, 0, 40);
		food("b", 19, 300, 700, 0, 40);
		waitFor("foods gone", () -> app().data.aniset.count() == 0);
		assertEquals(List.of(17), s.fruits);
		assertEquals(1, s.miss_junk);
		assertEquals(0, s.combo_current);
		app().storage.items.set(2, 1);
		food("c", 19, 300, 700, 0, 40);
		waitFor("protect spent", () -> item(2) == 0);
		assertEquals(1, s.miss_junk);
	}

	@Test
	public void dietBombAndTimeStopWorkThreeTimesAGame() {
		prefs("pref_storage").edit().putInt("items0", 5).putInt("items1", 5).commit();
		ScenePlaying p = startRound();
		food("a", 19, 40, 300, 0, 0);
		food("b", 21, 300, 300, 0, 0);
		GravityAnimator fruit = food("c", 16, -100, 500, 1, 0);
		player.tap(57, 735); // diet bomb: all junk cut
		waitFor("junk bombed", () -> app().data.score.cut_junk == 2);
		assertTrue(fruit.isAnimating());
		waitFor("bomb saved", () -> prefs("pref_storage").getInt("items0", 0) == 4);
		player.tap(149, 735); // time stop: half speed for 5 s
		waitFor("half speed", () -> fruit.velocity_x() == 0.5f);
		assertTrue(p.timestop_remain > 0 && p.timestop_remain <= 5000);
		assertEquals(4, item(1));
		p.timestop_remain = 50;
		waitFor("full speed", () -> fruit.velocity_x() == 1f);
		// the fourth use in a game does nothing
		p.dietbombUseCount = 3;
		p.timestopUseCount = 3;
		player.tap(57, 735);
		player.tap(149, 735);
		assertEquals(4, item(0));
		assertEquals(4, item(1));
	}

	@Test
	public void itemWithNoneLeftOffersPurchaseOnlyPaidGrants() {
		ScenePlaying p = startRound();
		player.tap(57, 735);
		assertTrue(p.isPopupVisible);
		assertEquals(3, p.popuptype);
		player.tap(100, 555);
		// billarg: set by Google's purchase dialog only
		waitFor("Google's dialog answered", () -> app().billarg != null && app().billcb == null);
		assertEquals(10, app().billarg);
		assertEquals(0, item(0));
		assertTrue(p.isPaused);
		BillingController.setNextPurchasePaid(true);
		player.tap(120, 470); // resume
		player.tap(57, 735);
		player.tap(100, 555);
		waitFor("10 diet bombs", () -> item(0) == 10);
		assertTrue(request("pay.aspx").contains("game-server.example"));
		assertEquals(1, server.requests.stream().filter(r -> r.contains("pay.aspx")).count());
		// the next round starts afresh
		waitFor("dialog closed", () -> player.stack.size() == 1);
		player.tap(360, 470); // restart
		waitForScene(BeforePlay);
		waitFor("carousel settled", () -> !((SceneBeforePlay) scene()).pv_ninja.isAnimating());
		player.tap(125, 635);
		waitForScene(Playing);
		assertTrue(p.ani_begin.isAnimating());
		assertEquals(60000, p.remainingTime);
	}

	@Test
	public void pauseResumesOnButtonOrBackAndRestartGoesToShop() {
		ScenePlaying p = startRound();
		player.tap(425, 735);
		waitFor("paused", () -> p.isPaused);
		assertTrue(app().sndbank.isPlaying("sounds/effect/action.ogg"));
		int left = p.remainingTime;
		player.idle(300);
		assertEquals(left, p.remainingTime);
		player.tap(120, 470);
		waitFor("resumed", () -> !p.isPaused);
		player.back();
		waitFor("paused by back", () -> p.isPaused);
		player.tap(360, 470);
		waitForScene(BeforePlay);
	}

	@Test
	public void soundButtonTogglesAndSavesBgmAndReturnGoesToMenu() {
		prefs("pref_data").edit().putBoolean("isSoundOn", false).commit();
		launchAt(Playing);
		ScenePlaying p = (ScenePlaying) scene();
		assertFalse(app().sndbank.isPlaying(BGM));
		player.tap(425, 735);
		waitFor("paused", () -> p.isPaused);
		player.tap(441, 91);
		waitFor("sound on saved", () -> prefs("pref_data").getBoolean("isSoundOn", false));
		assertTrue(app().sndbank.isPlaying(BGM));
		player.tap(441, 91);
		waitFor("sound off saved", () -> !prefs("pref_data").getBoolean("isSoundOn", true));
		assertFalse(app().sndbank.isPlaying(BGM));
		player.tap(425, 735);
		waitForScene(MainMenu);
	}

	@Test
	public void leavingTheAppPausesAndComingBackKeepsTheRound() {
		ScenePlaying p = startRound();
		app().data.score.cut_junk = 5;
		waitFor("the clock running", () -> p.remainingTime < 60000);
		player.pause();
		assertTrue(p.isPaused);
		assertFalse(app().sndbank.isPlaying(BGM));
		player.resume();
		waitForScene(Playing);
		int left = p.remainingTime;
		player.idle(300);
		assertTrue(p.isPaused);
		assertEquals(5, app().data.score.cut_junk);
		assertTrue(left > 0 && left < 60000);
		assertEquals(left, p.remainingTime);
		assertTrue(app().sndbank.isPlaying(BGM));
	}

	ScenePlaying launchToPick(long lastPlayed2) {
		prefs("pref_storage").edit().putLong("highScore", 60000).putLong("lastplayedtime2", lastPlayed2).commit();
		launchAt(Playing);
		return (ScenePlaying) scene();
	}

	@Test
	public void pickCountsDownThenCharacterZeroPlays() {
		ScenePlaying p = launchToPick(0);
		assertEquals(1, p.popuptype);
		assertTrue(p.ani_pick.isAnimating());
		player.tap(140, 200);
		assertTrue(p.isPopupVisible);
		waitFor("countdown", () -> !p.ani_pick.isAnimating());
		player.tap(140, 200);
		waitFor("playing", () -> !p.isPopupVisible);
		assertEquals(0, app().data.playingCharacter);
		assertTrue(p.ani_begin.isAnimating());
	}

	@Test
	public void busyCharacterOffersItsPurchaseAndFreeOnePlaysAndIsTimed() {
		long now = System.currentTimeMillis();
		ScenePlaying p = launchToPick(now);
		player.tap(140, 487);
		waitFor("character 2 purchase popup", () -> p.popuptype == 12);
		player.tap(375, 555);
		waitFor("back to the pick", () -> p.popuptype == 1);
		player.tap(345, 202);
		waitFor("playing", () -> !p.isPopupVisible);
		assertEquals(1, app().data.playingCharacter);
		assertTrue(app().storage.lastplayedtime1 >= now);
		waitFor("time saved", () -> prefs("pref_storage").getLong("lastplayedtime1", 0) >= now);
	}

	@Test
	public void howToPlayOpensItsPageAndBackLeavesPickForShop() {
		launchToPick(0);
		player.tap(240, 740);
		waitFor("how-to-play page", () -> player.top() instanceof WebActivity);
		assertTrue(player.top().getIntent().getStringExtra("uri").contains("howtoplay.aspx"));
		player.idle(3000);
		player.back();
		waitFor("page closed", () -> player.top() == player.main.get());
		player.back();
		waitForScene(BeforePlay);
	}
}

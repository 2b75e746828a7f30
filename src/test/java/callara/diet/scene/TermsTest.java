package callara.diet.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import callara.diet.GameSceneType;
import callara.diet.GameTestBase;
import callara.play.Player;

public class TermsTest extends GameTestBase {
	SceneAskAgree terms;

	void openTerms() {
		player.launch();
		waitForScene(GameSceneType.AskAgree);
		terms = (SceneAskAgree) scene();
	}

	void tapUntil(float x, float y, String what, boolean visible) {
		player.tap(x, y);
		waitFor(what, () -> terms.isPopupVisible == visible);
	}

	@Test
	public void agreeingSavesItSendsLocalDataAndShowsTitle() {
		openTerms();
		player.tap(365, 675);
		player.tap(124, 745);
		waitForScene(GameSceneType.GameIntro);
		assertTrue(app().storage.isAgreed);
		assertTrue(prefs("pref_storage").getBoolean("isAgreed", false));
		assertTrue(request("localdata").contains("phoneid=" + Player.PhoneNumber));
	}

	@Test
	public void termsScrollAndTheirPopupsCloseOrExit() {
		openTerms();
		player.swipe(240, 540, 240, 280);
		waitFor("the terms scrolled", () -> terms.tbox_terms.getscrollrate() > 0);
		tapUntil(124, 745, "the warning", true); // Yes unchecked
		assertEquals(SceneAskAgree.PopupType_Warning, terms.popuptype);
		tapUntil(240, 555, "OK closes", false);
		tapUntil(375, 745, "the exit question", true);
		assertEquals(SceneAskAgree.PopupType_DisAgree, terms.popuptype);
		tapUntil(375, 555, "No closes", false);
		tapUntil(375, 745, "the exit question", true);
		player.back();
		assertFalse(terms.isPopupVisible);
		tapUntil(375, 745, "the exit question", true);
		player.tap(100, 555);
		waitFor("the app closed", () -> player.isClosed);
		assertFalse(app().storage.isAgreed);
	}

	@Test
	public void titleTouchOpensMenuOnlyOnceTwoFruitsFell() {
		launchAt(GameSceneType.GameIntro);
		SceneGameIntro title = (SceneGameIntro) scene();
		player.tap(240, 400);
		player.idle(200);
		assertEquals(GameSceneType.GameIntro, app().data.scene);
		waitFor("two fruits", () -> title.count >= 2);
		player.tap(240, 400);
		waitForScene(GameSceneType.MainMenu);
	}
}

package callara.diet.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.robotmedia.billing.BillingController;

import org.junit.After;
import org.junit.Test;

import callara.diet.GameTestBase;
import callara.diet.activity.GoogleDialogActivity;

/** Jobs 8 and 9: the prolog, then the shop's popups, ninja carousel and back. */
public class ShopTest extends GameTestBase {
	SceneBeforePlay shop() {
		return (SceneBeforePlay) scene();
	}

	void settle() {
		waitFor("carousel settled", () -> !shop().pv_ninja.isAnimating());
	}

	@After
	public void unpay() {
		BillingController.setNextPurchasePaid(false);
	}

	@Test
	public void prologFlipsAPagePerTouchThenMarksIntroSeenAndOpensShop() {
		launchAt(65616);
		prefs("pref_storage").edit().putBoolean("isIntroFirst", true).commit();
		app().storage.isIntroFirst = true;
		SceneProlog p = (SceneProlog) scene();
		for (int page = 1; page <= 6; page++) {
			player.idle(700);
			player.tap(240, 400);
			final int n = page;
			if (n < 6) waitFor("page " + n, () -> p.intropage == n);
			if (n == 1) {
				player.tap(240, 400); // 200 ms later: too soon to flip
				assertEquals(1, p.intropage);
			}
		}
		waitForScene(65808);
		assertFalse(app().storage.isIntroFirst);
		waitFor("intro seen saved", () -> !prefs("pref_storage").getBoolean("isIntroFirst", true));
	}

	@Test
	public void playWithTheDragonStartsTheGame() {
		launchAt(65808);
		settle();
		player.tap(125, 635);
		waitForScene(65824);
		assertEquals(2, app().data.playingNinja);
	}

	@Test
	public void lockedNinjaAsksToBuyAndPaidUnlocksIt() {
		launchAt(65808);
		settle();
		player.swipe(60, 180, 200, 180); // carousel to the crocodile
		settle();
		player.tap(125, 635);
		waitFor("ninja popup", () -> shop().isPopupVisible);
		assertEquals(SceneBeforePlay.PopupType_Ninja, shop().popuptype);
		assertEquals(1, app().data.playingNinja);
		BillingController.setNextPurchasePaid(true);
		player.tap(100, 555);
		assertTrue(request("pay.aspx").contains("price=5900"));
		assertEquals(17, shop().purchaseArg);
		assertTrue(shop().pdlg instanceof GoogleDialogActivity);
		assertTrue(app().storage.unlock_ninja[1]);
		assertTrue(prefs("pref_storage").getBoolean("unlock_ninja1", false));
		assertEquals(100, prefs("pref_storage").getInt("items3", 0));
		player.tap(125, 635); // unlocked now: plays
		waitForScene(65824);
		assertEquals(1, app().data.playingNinja);
	}

	@Test
	public void backOrNoClosesThePopupWithoutBuyingThenBackGoesToMainMenu() {
		launchAt(65808);
		player.tap(320, 145); // item 0, picked already: popup
		waitFor("popup", () -> shop().isPopupVisible);
		player.back();
		assertFalse(shop().isPopupVisible);
		player.tap(355, 635); // Buy
		waitFor("popup again", () -> shop().isPopupVisible);
		player.tap(375, 555); // No
		waitFor("popup closed", () -> !shop().isPopupVisible);
		player.idle(300);
		assertEquals(65808, app().data.scene);
		assertNull(shop().pdlg);
		player.back();
		waitForScene(65792);
	}
}

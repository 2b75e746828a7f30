package callara.diet.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.feelingk.iap.IAPActivity;
import com.feelingk.lguiab.LguIAPLib;
import com.kt.olleh.inapp.KTInAppActivity;

import net.robotmedia.billing.BillingController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import callara.common.PurchaseDialog;
import callara.common.action.ActionDialog;
import callara.diet.DietUtils;
import callara.diet.GameTestBase;
import callara.diet.activity.GoogleDialogActivity;
import callara.diet.activity.MainActivity;
import callara.diet.activity.SKDialogActivity;
import callara.play.Player;

/** Jobs 9 and 14: buying through Google's dialog, SK's for test numbers, and the carriers' dialogs. */
public class PurchaseTest extends GameTestBase {
	final List<Boolean> heard = new ArrayList<Boolean>();

	@After
	public void unpay() {
		BillingController.setNextPurchasePaid(false);
		IAPActivity.setNextPurchasePaid(false);
		KTInAppActivity.setNextPurchasePaid(false);
		LguIAPLib.setNextPurchasePaid(false);
	}

	/** the shop, its purchase callback recording what it hears */
	SceneBeforePlay listen() {
		SceneBeforePlay s = (SceneBeforePlay) scene();
		ActionDialog cb = s.cb;
		s.cb = (arg, paid) -> {
			heard.add(paid);
			cb.onReturn(arg, paid);
		};
		return s;
	}

	/** opens a carrier's dialog for item 1 as MainActivity.pushPurchaseXX does */
	void open(SceneBeforePlay s, String carrier) throws Exception {
		MainActivity m = player.main.get();
		s.purchaseArg = 1;
		m.setDialogReadyCallback(d -> s.onDialogReady((PurchaseDialog) d));
		Method push = MainActivity.class.getDeclaredMethod("pushPurchase" + carrier, Object.class);
		push.setAccessible(true);
		push.invoke(m, 1);
	}

	boolean paid() {
		return server.requests.stream().anyMatch(r -> r.contains("pay.aspx"));
	}

	@Test
	public void unpaidGooglePurchaseGrantsNothing() {
		launchAt(65808);
		SceneBeforePlay s = listen();
		player.tap(320, 240); // item 1: picked
		waitFor("item 1 picked", () -> s.itembuy_pick == 1);
		player.tap(320, 240); // again: popup
		waitFor("buy popup", () -> s.isPopupVisible);
		assertEquals(SceneBeforePlay.PopupType_Shop, s.popuptype);
		player.tap(100, 555);
		waitFor("the answer", () -> !heard.isEmpty());
		assertFalse(heard.get(0));
		assertTrue(s.pdlg instanceof GoogleDialogActivity);
		waitFor("dialog closed", () -> player.stack.size() == 1);
		player.idle(500);
		assertEquals(0, app().storage.items.get(1));
		assertFalse(paid());
	}

	@Test
	public void paidPurchaseGrantsSavesAndPostsThePayRecord() {
		launchAt(65808);
		player.tap(320, 240); // item 1
		player.tap(355, 635); // Buy
		waitFor("buy popup", () -> ((SceneBeforePlay) scene()).isPopupVisible);
		BillingController.setNextPurchasePaid(true);
		player.tap(100, 555);
		String pay = request("pay.aspx");
		assertTrue(pay, pay.contains("store.example") && pay.contains("productid=callara.diet15_1500")
				&& pay.contains("price=1500") && pay.contains("phoneid=" + Player.PhoneNumber));
		assertEquals(20, app().storage.items.get(1));
		assertEquals(20, prefs("pref_storage").getInt("items1", 0));
	}

	@Test
	public void iabTestNumberBuysThroughSK() throws Exception {
		Field f = DietUtils.class.getDeclaredField("IABTestNumbers");
		f.setAccessible(true);
		String number = ((String[]) f.get(null))[0];
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
		launchAt(65808);
		player.tap(320, 523); // item 8
		player.tap(320, 523);
		waitFor("buy popup", () -> ((SceneBeforePlay) scene()).isPopupVisible);
		IAPActivity.setNextPurchasePaid(true);
		player.tap(100, 555);
		String pay = request("pay.aspx");
		assertTrue(((SceneBeforePlay) scene()).pdlg instanceof SKDialogActivity);
		assertTrue(pay, pay.contains("productid=callara.diet15_9900") && pay.contains("phoneid=" + number));
		for (int j = 0; j < 4; j++) assertEquals(100, app().storage.items.get(j));
	}

	@Test
	public void carrierDialogsAnswerUnpaidCloseAndTheGameResumes() throws Exception {
		launchAt(65808);
		SceneBeforePlay s = listen();
		for (String c : new String[] {"SK", "KT", "LG"}) {
			int n = heard.size() + 1;
			open(s, c);
			waitFor(c + " answer", () -> heard.size() == n);
			assertFalse(c, heard.get(n - 1));
			assertEquals(c + "DialogActivity", s.pdlg.getClass().getSimpleName());
			assertTrue(c, ((Activity) s.pdlg).isFinishing());
			waitFor(c + " dialog gone", () -> player.stack.size() == 1);
			int posted = player.holder().posted;
			player.idle(300);
			assertTrue(c + ": game resumed", player.holder().posted > posted);
		}
		assertEquals(0, app().storage.items.get(1));
		assertFalse(paid());
	}

	@Test
	public void paidCarrierAnswerReachesTheCallbackWithTrue() throws Exception {
		launchAt(65808);
		SceneBeforePlay s = listen();
		KTInAppActivity.setNextPurchasePaid(true);
		open(s, "KT");
		waitFor("KT answer", () -> !heard.isEmpty());
		assertTrue(heard.get(0));
		assertEquals(20, app().storage.items.get(1));
		request("pay.aspx");
	}
}

package callara.diet.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import callara.diet.GameSceneType;
import callara.diet.GameTestBase;
import callara.diet.activity.BannerActivity;
import callara.diet.activity.WebActivity;
import callara.diet15.CloverActivity;
import callara.diet15.R;
import callara.play.Player;
import lorveren.co.kr.freecharge.classFreeCharge;

public class MenuTest extends GameTestBase {
	SceneMainMenu menu;
	Activity notice;

	/** the menu shown, its notice page closed */
	void openMenu() {
		launchAt(GameSceneType.MainMenu);
		menu = (SceneMainMenu) scene();
		notice = page();
	}

	/** the web page on top, closed with its closer */
	Activity page() {
		waitFor("a web page", () -> player.top() instanceof WebActivity);
		Activity web = player.top();
		player.idle(1100);
		player.tap(393, 159);
		waitFor("the page closed", () -> player.top() instanceof BannerActivity && !menu.isPopupVisible);
		return web;
	}

	String uri(Activity a) {
		return a.getIntent().getStringExtra("uri");
	}

	void tapMenu(float x, float y, boolean popup) {
		player.tap(x, y);
		waitFor("the popup " + popup, () -> menu.isPopupVisible == popup);
	}

	@Test
	public void menuShowsBannerAndNoticePageThatCloses() {
		openMenu();
		assertTrue(uri(player.top()).startsWith(SceneMainMenu.web_banner + "?pnum=1012345678"));
		assertTrue(uri(notice).startsWith(SceneMainMenu.web_notice + "?pnum=1012345678"));
		WebView web = notice.findViewById(R.id.webview);
		assertEquals(uri(notice), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void startOpensShopThenPrologWhileIntroIsFirst() {
		openMenu();
		player.tap(240, 370);
		waitForScene(GameSceneType.BeforePlay);
		player.back();
		waitForScene(GameSceneType.MainMenu);
		app().storage.isIntroFirst = true;
		player.tap(240, 370);
		waitForScene(GameSceneType.Prolog);
	}

	@Test
	public void moreGamesAndRankingOpenTheirPages() {
		openMenu();
		player.tap(240, 465);
		assertEquals(SceneMainMenu.webhost + SceneMainMenu.web_moregame, uri(page()));
		player.tap(240, 565);
		assertEquals(SceneMainMenu.webhost + SceneMainMenu.web_rank, uri(page()));
	}

	@Test
	public void helpMailsDeviceFactsAndBackClosesPopupThenApp() {
		openMenu();
		tapMenu(240, 665, true);
		assertEquals(SceneMainMenu.PopupType_Help, menu.popuptype);
		player.tap(240, 700);
		waitFor("the mail chooser", () -> !player.outside.isEmpty());
		Intent mail = player.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Player.PhoneNumber));
		tapMenu(413, 208, false); // closer
		tapMenu(240, 665, true);
		player.back();
		assertFalse(menu.isPopupVisible);
		player.back();
		assertTrue(player.isClosed);
		assertEquals(GameSceneType.Init, prefs("pref_data").getInt("savedscene", -1));
	}

	@Test
	public void kakaoButtonToastsWithoutKakaoTalkAndSendsLinkWithIt() {
		openMenu();
		player.tap(123, 757);
		waitFor("the toast", () -> "카카오톡을 실행 할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(talk);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(talk, filter);
		assertTrue(player.outside.isEmpty());
		player.tap(123, 757);
		waitFor("the link", () -> !player.outside.isEmpty());
		assertTrue(player.outside.get(0).getDataString().startsWith("kakaolink://sendurl?"));
	}

	@Test
	public void freeChargeShowsChargePageForThisPhone() {
		// which thread asks for the package list
		Queue<Boolean> onMain = new ConcurrentLinkedQueue<Boolean>();
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override public List<Proxy> select(URI uri) {
				if (uri.getPath().endsWith("package_name.asp")) onMain.add(Looper.getMainLooper().isCurrentThread());
				return proxies.select(uri);
			}
			@Override public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
		});
		try {
			openMenu();
			player.tap(43, 757);
			waitFor("the free charge", () -> player.top() instanceof CloverActivity);
		} finally {
			ProxySelector.setDefault(proxies);
		}
		ViewGroup content = player.top().findViewById(android.R.id.content);
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		waitFor("the charge page", () -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("not on the UI thread", List.of(false), List.copyOf(onMain));
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("gg.charge-host.example", url.getHost());
		assertEquals("g", url.getQueryParameter("telco"));
		assertEquals("93", url.getQueryParameter("gid"));
		// pnum: a key digit r, then each digit of |1234567890 - number| plus 65 -r, +r in turn
		String pnum = url.getQueryParameter("pnum");
		int r = pnum.charAt(0) - '0';
		String n = "";
		for (int i = 0; 2 * i + 1 < pnum.length(); i++)
			n += Integer.parseInt(pnum.substring(2 * i + 1, 2 * i + 3)) - 65 + (i % 2 == 0 ? r : -r);
		assertEquals(Math.abs(1234567890 - Long.parseLong(Player.PhoneNumber)), Long.parseLong(n));
	}

	@Test
	public void freeChargeGiftCountFollowsEachPackageListAndIsNoneWhenUnreachable() throws Exception {
		Queue<String> lists = new ConcurrentLinkedQueue<String>(List.of("a.one/1/id1", "a.one/1/id1,a.two/1/id2,a.three/1/id3"));
		HttpServer charge = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		charge.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			byte[] out = lists.poll().getBytes();
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		charge.start();
		System.setProperty("http.proxyPort", Integer.toString(charge.getAddress().getPort()));
		try {
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			classFreeCharge c = new classFreeCharge(a, a);
			c.init(Player.PhoneNumber, 14, 93);
			assertEquals(1, c.getGiftCount());
			assertEquals("a longer list later", 3, c.getGiftCount());
			charge.stop(0);
			assertEquals("unreachable: none", 0, c.getGiftCount());
		} finally {
			charge.stop(0);
			System.setProperty("http.proxyPort", Integer.toString(server.port()));
		}
	}

	@Test
	public void giftBoxAddsAndSavesGiftsThenHasNone() throws Exception {
		server.addGifts("10,0,5,0 설날 선물");
		openMenu();
		tapMenu(203, 757, true);
		waitFor("the gift message", () -> "설날 선물".equals(menu.giftmsg));
		assertEquals(10, app().storage.items.get(0));
		assertEquals(5, prefs("pref_storage").getInt("items2", 0));
		tapMenu(413, 208, false);
		tapMenu(203, 757, true);
		waitFor("no gifts", () -> "받은 선물이 없습니다.".equals(menu.giftmsg));
		assertEquals(10, prefs("pref_storage").getInt("items0", 0));
	}

	@Test
	public void giftBoxReportsUnreachableServer() {
		openMenu();
		server.stop();
		tapMenu(203, 757, true);
		waitFor("the error", () -> "선물함을 여는데 오류가 발생했습니다.".equals(menu.giftmsg));
		assertEquals(0, prefs("pref_storage").getInt("items0", 0));
	}
}

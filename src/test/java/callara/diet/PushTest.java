package callara.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import callara.diet.activity.WebActivity;

public class PushTest extends GameTestBase {
	static Intent c2dm(String action, String key, String value) {
		return new Intent(action).addCategory("callara.diet15").putExtra(key, value);
	}

	@Test
	public void registrationStoresTheKeyAndSendsLocalDataOnceAgreed() {
		launchAt(GameSceneType.MainMenu);
		RuntimeEnvironment.getApplication().sendBroadcast(c2dm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "KEY1"));
		player.idle(100);
		assertEquals("KEY1", app().storage.c2dmkey);
		assertEquals("KEY1", prefs("pref_storage").getString("c2dmkey", ""));
		assertTrue(request("localdata.aspx").contains("c2dmkey=KEY1"));
	}

	@Test
	public void aMessageIsNotifiedAndTheNextStartShowsTheNotice() {
		Context ctx = RuntimeEnvironment.getApplication();
		ctx.sendBroadcast(c2dm("com.google.android.c2dm.intent.RECEIVE", "msg", "새 닌자 등장!"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(prefs("pref_data").getBoolean("isNotified", false));
		Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("새 닌자 등장!", shadowOf(n).getContentText());
		assertEquals("callara.diet.activity.MainActivity", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		saveScene(GameSceneType.MainMenu);
		player.launch();
		waitForScene(GameSceneType.Notify);
		waitFor("the notice page", () -> player.top() instanceof WebActivity);
		assertTrue(player.top().getIntent().getStringExtra("uri").contains("notify15.aspx"));
		player.idle(1100);
		((WebActivity) player.top()).btnok_onClick(null);
		waitForScene(GameSceneType.Logo);
	}
}

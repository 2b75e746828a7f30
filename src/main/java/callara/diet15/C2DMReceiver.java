package callara.diet15;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import callara.common.action.ActionEx;
import callara.diet.App;
import callara.diet.GameData;
import callara.diet.activity.MainActivity;

/**
 * C2DM push: the registration key and the notice messages
 */
public class C2DMReceiver extends BroadcastReceiver {
	static ActionEx registerCallBack;

	public static void setRegisterCallBack(ActionEx cb) {
		registerCallBack = cb;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		Log.d("diet", "C2DM: " + action);
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String key = intent.getStringExtra("registration_id");
			if (key != null && registerCallBack != null) registerCallBack.work(key);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			String msg = intent.getStringExtra("msg");

			// the next start shows SceneNotify, also when the app isn't running
			GameData data = App.getInstance().data;
			if (data == null) data = new GameData("pref_data", ctx);
			data.c2dmMsg = msg;
			data.isNotified = true;
			data.save(false);

			PendingIntent pi = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), 0);
			Notification n = new Notification.Builder(ctx)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(ctx.getString(R.string.app_name))
					.setContentText(msg)
					.setContentIntent(pi)
					.setAutoCancel(true)
					.build();
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(1, n);
		}
	}
}

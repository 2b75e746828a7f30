package callara.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callara.common.GameView;
import callara.diet.App;
import callara.diet.GameSceneType;
import callara.diet.activity.MainActivity;
import server.GameServer;

/**
 * The host's part on Robolectric: starts App and MainActivity as Android would, creates the
 * activities the app starts, hands their results back, idles the main looper in real time,
 * and plays the user's steps (tap, swipe, back, pause, resume, relaunch, wait, shot).
 */
public class Player {
	public static final String PhoneNumber = "01012345678";
	public final GameServer server;
	public ActivityController<MainActivity> main;
	/** the activities shown, the top last */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** intents for other apps (browser, mail, KakaoTalk): only recorded */
	public final List<Intent> outside = new ArrayList<Intent>();
	public boolean isClosed = true;

	public Player(GameServer server) {
		this.server = server;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.port()));
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PhoneNumber);
		// sounds last 10 minutes: Robolectric's player floods the looper each time a looping one completes
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** MainActivity shown, its surface created */
	public void launch() {
		isClosed = false;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		stack.add(main);
		holder().fireCreated();
	}

	/** ends the run: the game loop stops, the activities go */
	public void quit() {
		try {
			App.getInstance().game.shutdown();
		} catch (RuntimeException e) {
		}
		for (int k = stack.size() - 1; k >= 0; k--) {
			try {
				stack.get(k).pause().stop().destroy();
			} catch (RuntimeException e) {
			}
		}
		stack.clear();
		isClosed = true;
	}

	public ShadowGameSurface.Holder holder() {
		ViewGroup content = main.get().findViewById(android.R.id.content);
		return (ShadowGameSurface.Holder) ((GameView) content.getChildAt(0)).getSurfaceHolder();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** runs the main looper for ms of real time */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try { Thread.sleep(4); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
			follow();
		} while (!isClosed && System.currentTimeMillis() < end);
	}

	/** creates the activities the app started, closes those that finished */
	void follow() {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) open(i);
		for (int k = stack.size() - 1; k >= 0; k--) {
			if (stack.get(k).get().isFinishing()) close(k);
		}
	}

	void open(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			System.out.println("play: intent for another app: " + intent + " " + intent.getExtras());
			outside.add(intent);
			return;
		}
		System.out.println("play: start " + cn.getShortClassName());
		stack.get(stack.size() - 1).pause();
		ActivityController<? extends Activity> c;
		try {
			c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		stack.add(c);
		try {
			c.setup();
		} catch (RuntimeException e) {
			System.out.println("play: " + cn.getShortClassName() + " threw " + e);
		}
	}

	void close(int k) {
		ActivityController<? extends Activity> c = stack.remove(k);
		Activity a = c.get();
		System.out.println("play: finished " + a.getClass().getSimpleName());
		if (c == main) {
			holder().fireDestroyed();
			isClosed = true;
		} else if (!main.get().isFinishing()) {
			try {
				shadowOf(main.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			} catch (RuntimeException e) {
				System.out.println("play: no result for " + a.getClass().getSimpleName());
			}
		}
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
		}
		if (k == stack.size() && k > 0) stack.get(k - 1).resume();
	}

	void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN && top() != main.get()) {
			View page = top().getWindow().getDecorView();
			relayout(page);
			page.requestLayout();
			idle(20);
		}
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		Activity a = top();
		if (a == main.get()) main.get().raiseOnTouchEvent(ev);
		else a.dispatchTouchEvent(ev);
	}

	/** a device lays a page out anew when a WebView's size is set; Robolectric's WebView doesn't */
	static void relayout(View v) {
		v.forceLayout();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) relayout(((ViewGroup) v).getChildAt(i));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(200);
	}

	/** a swipe as a run of moves, one a frame */
	public void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int u = 1; u <= 8; u++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * u / 8, y1 + (y2 - y1) * u / 8);
			idle(16);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(200);
	}

	public void back() {
		Activity a = top();
		if (a == main.get()) a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else a.onBackPressed();
		idle(350);
	}

	/** the user leaves the app: MainActivity stops, its surface goes */
	public void pause() {
		main.pause().stop();
		holder().fireDestroyed();
	}

	public void resume() {
		main.start().resume();
		holder().fireCreated();
	}

	/** the app's process starts anew: App's handles go, MainActivity loads the saved state */
	public void relaunch() throws IllegalAccessException {
		for (int k = stack.size() - 1; k >= 0; k--) stack.get(k).get().finish();
		follow();
		idle(200);
		App app = App.getInstance();
		for (Field f : App.class.getDeclaredFields()) {
			if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) f.set(app, null);
		}
		launch();
	}

	public void shot(String name) throws Exception {
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			holder().frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public String scene() {
		if (App.getInstance().data == null) return "-";
		int s = App.getInstance().data.scene;
		for (Field f : GameSceneType.class.getFields()) {
			try {
				if (f.getInt(null) == s) return f.getName();
			} catch (IllegalAccessException e) {
			}
		}
		return Integer.toHexString(s);
	}

	/** one step of a script */
	long t0 = System.currentTimeMillis();
	public void run(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "wait": idle(Long.parseLong(w[1])); break;
		case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
		case "swipe": swipe(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
		case "back": back(); break;
		case "pause": pause(); break;
		case "resume": resume(); break;
		case "relaunch": relaunch(); break;
		case "shot": shot(w[1]); break;
		default: throw new IllegalArgumentException("unknown step: " + line);
		}
		System.out.println("play: " + line + "  [" + scene() + "] " + (System.currentTimeMillis() - t0));
	}
}

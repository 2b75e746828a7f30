package callara.diet;

import android.app.Application;
import android.util.Log;

import callara.common.ImageBank;
import callara.common.ResourceLoader;
import callara.common.SoundBank;
import callara.common.ThreadInvoker;
import callara.common.action.ActionDialog;
import callara.diet.activity.BannerActivity;
import callara.diet.activity.MainActivity;
import callara.diet.activity.WebActivity;

/**
 * the app's singleton: handles shared by the activities and the scenes
 */
public class App extends Application {
	static App Instance;

	public MainActivity mainActivity;
	public BannerActivity bannerActivity;
	public WebActivity webActivity;

	public DietGame game;
	public ResourceLoader loader;
	public GameStorage storage;
	public GameData data;
	public ImageBank imgbank;
	public SoundBank sndbank;
	public ThreadInvoker invoker;

	/* In-app-billing */
	public BillingObserver billob;
	public ActionDialog billcb;
	public Object billarg;

	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
	}

	public static App getInstance() {
		return Instance;
	}

	/** image and sound banks, once a process */
	public void setHandle() {
		imgbank = new ImageBank();
		sndbank = new SoundBank();
	}

	public boolean isHandleExists() {
		return imgbank != null;
	}

	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.d("diet", "no version: " + e);
			return "";
		}
	}
}

package callara.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

import callara.diet.App;

/**
 * 端末の情報を扱うユーティリティ
 * MainActivity.onCreateでinitする
 */
public class DeviceUtils {
	static final double MB = 1024.0*1024.0;
	static Context ctx;
	static int width, height;

	private DeviceUtils(){}

	public static void init(Activity activity){
		ctx = activity.getApplicationContext();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public static int getDisplayWidth(){
		return width;
	}

	public static int getDisplayHeight(){
		return height;
	}

	public static boolean isStandardDisplay(){
		return width == 480 && height == 800;
	}

	public static float getScaleWidth(){
		return width/480f;
	}

	public static float getScaleHeight(){
		return height/800f;
	}

	public static String getPhoneNumber(){
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public static String getC2DM(){
		return App.getInstance().storage.c2dmkey;
	}

	public static boolean isDeviceRooted(){
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
		String[] paths = {"/system/bin/su","/system/xbin/su","/system/sbin/su","/sbin/su","/vendor/bin/su"};
		for(String p : paths){
			if (new File(p).exists()) return true;
		}
		return false;
	}

	public static double getMemoryCapacity(){
		return Runtime.getRuntime().maxMemory()/MB;
	}

	public static double getAllocatedMemory(){
		Runtime r = Runtime.getRuntime();
		return (r.totalMemory()-r.freeMemory())/MB;
	}

	public static double getRemainingMemory(){
		return getMemoryCapacity()-getAllocatedMemory();
	}

	public static String getModel(){
		return Build.MODEL;
	}

	public static String getVersion(){
		return Build.VERSION.RELEASE;
	}
}

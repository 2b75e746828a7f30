// Stand-in for the KT olleh in-app SDK (com.kt.olleh.inapp): purchase that answers unpaid.
package com.kt.olleh.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class KTInAppActivity extends Activity {
	private static boolean nextPaid = false;
	private OnInAppListener listener;

	// Test switch: only the next purchase answers paid.
	public static void setNextPurchasePaid(boolean paid) {
		nextPaid = paid;
	}

	public void init(OnInAppListener listener) {
		this.listener = listener;
	}

	public void purchase(String appId, final String productId) {
		final boolean paid = nextPaid;
		nextPaid = false;
		final OnInAppListener l = listener;
		Log.d("diet", "KT stand-in: purchase " + productId + " paid=" + paid);
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) l.OnResultPurchase(productId);
				else l.OnError(productId, "purchase cancelled");
			}
		});
	}
}

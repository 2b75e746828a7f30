// Stand-in for the SK T store in-app SDK (com.feelingk.iap): purchase dialog that answers unpaid.
package com.feelingk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IAPActivity extends Activity {
	private static boolean nextPaid = false;
	private IAPLibSetting setting;

	// Test switch: only the next purchase answers paid.
	public static void setNextPurchasePaid(boolean paid) {
		nextPaid = paid;
	}

	public void IAPLibInit(IAPLibSetting setting) {
		this.setting = setting;
	}

	public void popPurchaseDlg(String productId, String a, String b, String c) {
		final boolean paid = nextPaid;
		nextPaid = false;
		final IAPLib.OnClientListener l = setting == null ? null : setting.ClientListener;
		Log.d("diet", "SK stand-in: popPurchaseDlg " + productId + " paid=" + paid);
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) l.onItemPurchaseComplete();
				else l.onDlgPurchaseCancel();
			}
		});
	}
}

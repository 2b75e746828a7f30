// Stand-in for the LG U+ in-app SDK (com.feelingk.lguiab): purchase dialog that answers unpaid.
package com.feelingk.lguiab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class LguIAPLib extends Activity {
	public interface OnClientListener {
		void lguIABonItemAuthInfo(ProductItemInfo info);
		boolean lguIABonItemQueryComplete();
		void lguIABonItemUseQuery(UseItemInfo info);
		void lguIABonWholeQuery(List<ProductItemInfo> list);
		void lguIABonItemPurchaseComplete();
		void lguIABonError(int value, int code);
		void lguIABonDlgPurchaseCancel();
		void lguIABonDlgClick();
	}

	private static boolean nextPaid = false;
	private IAPLibSetting setting;

	// Test switch: only the next purchase answers paid.
	public static void setNextPurchasePaid(boolean paid) {
		nextPaid = paid;
	}

	public void LguIAPLibInit(IAPLibSetting setting) {
		this.setting = setting;
	}

	public void lguIABpopPurchaseDlg(Context ctx, String appId, String productId, String a, String b, IAPLibSetting setting) {
		final boolean paid = nextPaid;
		nextPaid = false;
		IAPLibSetting s = setting != null ? setting : this.setting;
		final OnClientListener l = s == null ? null : s.getListener();
		Log.d("diet", "LG stand-in: lguIABpopPurchaseDlg " + productId + " paid=" + paid);
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) l.lguIABonItemPurchaseComplete();
				else l.lguIABonDlgPurchaseCancel();
			}
		});
	}
}

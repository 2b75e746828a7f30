// Stand-in for the SK T store in-app SDK (com.feelingk.iap): holds the client callbacks.
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
	public interface OnClientListener {
		void onDlgAutoPurchaseInfoCancel();
		void onDlgError();
		void onDlgPurchaseCancel();
		void onError(int value, int code);
		void onItemAuthInfo(ItemAuthInfo info);
		void onItemPurchaseComplete();
		Boolean onItemQueryComplete();
		void onItemUseQuery(ItemUse iu);
		void onJoinDialogCancel();
		void onJuminNumberDlgCancel();
		void onPurchaseDismiss();
		void onWholeQuery(ItemAuth[] itemAuthList);
	}
}

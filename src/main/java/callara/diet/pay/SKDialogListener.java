/*
 * Bridges IAPLib client callbacks to an ActionDialog and logs each one. Purchase completion
 * reports true. Every cancel, dismiss or dialog-error callback reports false, all passing the
 * shared static arg. Info and query callbacks only log.
 */
package callara.diet.pay;

import android.util.Log;

import com.feelingk.iap.IAPLib;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import callara.common.action.ActionDialog;

public class SKDialogListener implements IAPLib.OnClientListener {
	public static boolean isProcessing = false;
	/**
	 * Shared by all instances; SKDialogActivity sets it after building the listener and before
	 * opening the purchase dialog.
	 */
	public static Object arg = null;
	
	ActionDialog cb;
	
	public SKDialogListener(ActionDialog dlg)
	{
		cb = dlg;
		// Clears any arg left from an earlier purchase; callers must set the new value after
		// construction.
		arg = null;
	}
	
	@Override
	public void onDlgAutoPurchaseInfoCancel() {
		Log.d("dialog", "onDlgAutoPurchaseInfoCancel");		
		cb.onReturn(arg, false);
	}
	@Override
	public void onDlgError() {
		Log.d("dialog", "onDlgError");		
		cb.onReturn(arg, false);
	}
	@Override
	public void onDlgPurchaseCancel() {
		Log.d("dialog", "onDlgPurchaseCancel");
		cb.onReturn(arg, false);
	}
    @Override
	public void onError(int value, int code) {
		Log.d("dialog", "onError");	
	    // Every value takes the default branch, so this only logs and never calls the callback.
	    switch (value) {
	    default:
	        return;
	    }
	}
	@Override
	public void onItemAuthInfo(ItemAuthInfo info) {
		Log.d("dialog", "onItemAuthInfo");	
	}
	@Override
	public void onItemPurchaseComplete() {
		Log.d("dialog", "onItemPurchaseComplete");
		cb.onReturn(arg, true);
	}
	@Override
	public Boolean onItemQueryComplete() {
		Log.d("dialog", "onItemQueryComplete");	
		// Always tells the library that the item query is complete.
		return true;
	}
	@Override
	public void onItemUseQuery(ItemUse iu) {
		Log.d("dialog", "onItemUseQuery");	
	}
	@Override
	public void onJoinDialogCancel() {
		Log.d("dialog", "onJoinDialogCancel");
		cb.onReturn(arg, false);
	}
	@Override
	public void onJuminNumberDlgCancel() {
		Log.d("dialog", "onJuminNumberDlgCancel");
		cb.onReturn(arg, false);
	}
	@Override
	public void onPurchaseDismiss() {
		Log.d("dialog", "onPurchaseDismiss");
		cb.onReturn(arg, false);
	}
	@Override
	public void onWholeQuery(ItemAuth[] itemAuthList) {
		Log.d("dialog", "onWholeQuery");
	}
}

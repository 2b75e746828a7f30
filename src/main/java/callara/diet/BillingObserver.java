package callara.diet;

import android.app.Activity;
import android.util.Log;

import net.robotmedia.billing.IBillingObserver;

import callara.common.action.ActionDialog;
import callara.diet.activity.MainActivity;

/**
 * Google in-app-billing's answers, registered by MainActivity
 */
public class BillingObserver implements IBillingObserver {
	final Activity activity;
	boolean isRestored = false;

	public BillingObserver(Activity activity) {
		this.activity = activity;
	}

	public boolean isTransactionsRestored() {
		return isRestored;
	}

	@Override
	public void onBillingChecked(boolean supported) {
		Log.d("diet", "billing supported: " + supported);
		if (supported) ((MainActivity) activity).restoreTransactions();
	}

	@Override
	public void onPurchaseStateChanged(String itemId, boolean paid) {
		Log.d("diet", "purchase " + itemId + ": " + paid);
		App app = App.getInstance();
		ActionDialog cb = app.billcb;
		app.billcb = null;
		if (cb != null) cb.onReturn(app.billarg, paid);
	}

	@Override
	public void onTransactionsRestored() {
		isRestored = true;
	}
}

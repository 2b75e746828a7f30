// Stand-in for the Google in-app billing SDK (net.robotmedia.billing): answers unpaid, on the main thread.
package net.robotmedia.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingController {
	private static final List<IBillingObserver> observers = new ArrayList<IBillingObserver>();
	private static boolean nextPaid = false;

	// Test switch: only the next purchase answers paid.
	public static void setNextPurchasePaid(boolean paid) {
		nextPaid = paid;
	}

	public static void registerObserver(IBillingObserver o) {
		if (o != null && !observers.contains(o)) observers.add(o);
	}

	public static void unregisterObserver(IBillingObserver o) {
		if (o != null) observers.remove(o);
	}

	public static void checkBillingSupported(Context ctx) {
		post(0, null, false);
	}

	public static void requestPurchase(Context ctx, String itemId, boolean confirm) {
		boolean paid = nextPaid;
		nextPaid = false;
		post(1, itemId, paid);
	}

	// No past purchases to bring back.
	public static void restoreTransactions(Context ctx) {
		post(2, null, false);
	}

	// kind: 0 checked, 1 purchase state, 2 restored
	private static void post(final int kind, final String itemId, final boolean paid) {
		Log.d("diet", "billing stand-in: answer " + kind + " " + itemId + " paid=" + paid);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (IBillingObserver o : new ArrayList<IBillingObserver>(observers)) {
					if (kind == 0) o.onBillingChecked(true);
					else if (kind == 1) o.onPurchaseStateChanged(itemId, paid);
					else o.onTransactionsRestored();
				}
			}
		});
	}
}

// Stand-in for the Google in-app billing SDK (net.robotmedia.billing): observer of billing answers.
package net.robotmedia.billing;

public interface IBillingObserver {
	void onBillingChecked(boolean supported);
	void onPurchaseStateChanged(String itemId, boolean paid);
	void onTransactionsRestored();
}

/*
 * Purchase dialog with no UI: showDialog reports success for arg at once, and close does nothing.
 */
package callara.diet.pay;

import callara.common.PurchaseDialog;
import callara.common.action.ActionDialog;

public class StubPurchaseDialog implements PurchaseDialog {
	@Override
	public void showDialog(Object arg, ActionDialog cb) {
		cb.onReturn(arg, true);
	}

	@Override
	public void close() {
	}

}

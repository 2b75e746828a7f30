/*
 * Shows a purchase dialog that reports back through ActionDialog.
 */
package callara.common;

import callara.common.action.ActionDialog;

/**
 * 購入ダイアログのUIインターフェース
 *
 */
public interface PurchaseDialog {
	public void showDialog(Object arg,ActionDialog callback);
	public void close();
}

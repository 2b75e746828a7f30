/*
 * Bridges the LguIAPLib client callbacks to an ActionDialog. A completed purchase reports true,
 * and an error or a cancelled purchase dialog reports false, each with the shared static arg.
 * Auth, query and click callbacks are ignored. The constructor resets arg to null, so callers
 * assign it after creating the listener.
 */
package callara.diet.pay;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

import callara.common.action.ActionDialog;

public class LGDialogListener implements LguIAPLib.OnClientListener {
	public static boolean isProcessing = false;
	public static Object arg = null;
	
	ActionDialog cb;
	
	public LGDialogListener(ActionDialog dlg)
	{
		cb = dlg;
		arg = null;
	}
	
	@Override
	public void lguIABonItemAuthInfo(ProductItemInfo arg0) {
		
	}

	@Override
	public boolean lguIABonItemQueryComplete() {
		// Always tells the library that the item query is complete.
		return true;
	}

	@Override
	public void lguIABonItemUseQuery(UseItemInfo arg0) {
		
	}

	@Override
	public void lguIABonWholeQuery(List<ProductItemInfo> arg0) {
		
	}

	@Override
	public void lguIABonItemPurchaseComplete() {
		cb.onReturn(arg, true);
	}

	@Override
	public void lguIABonError(int arg0, int arg1) {
		cb.onReturn(arg, false);
	}

	@Override
	public void lguIABonDlgPurchaseCancel() {
		cb.onReturn(arg, false);
	}

	@Override
	public void lguIABonDlgClick() {
	
	}
}

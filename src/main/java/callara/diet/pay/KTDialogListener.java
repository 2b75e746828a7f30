/*
 * Bridges the in-app SDK listener to an ActionDialog. A completed purchase reports success and an
 * error reports failure, both with the shared static arg; the other callbacks do nothing. The
 * constructor clears arg, so callers set it afterwards.
 */
package callara.diet.pay;

import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

import callara.common.action.ActionDialog;

public class KTDialogListener implements OnInAppListener {
	public static boolean isProcessing = false;
	public static Object arg = null;
	
	ActionDialog cb;
	
	public KTDialogListener(ActionDialog dlg)
	{
		cb = dlg;
		arg = null;
	}
	
	@Override
	public void OnError(String productId, String message) {
		cb.onReturn(arg, false);
	}

	@Override
	public void OnResultAPI(String methodName, Response response) {
	}

	@Override
	public void OnResultFileURL(String url, String file) {
	}

	@Override
	public void OnResultOLDAPI(String methodName, String query) {
	}

	@Override
	public void OnResultPurchase(String productId) {
		cb.onReturn(arg, true);
	}
}

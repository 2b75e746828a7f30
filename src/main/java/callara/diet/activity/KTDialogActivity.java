/*
 * Runs the same purchase-dialog flow on top of the KT in-app library. On each showDialog call it
 * initialises the library with a KTDialogListener that wraps the current callback, and maps the
 * integer index to a KT item ID. It then sets static state on KTDialogListener and calls purchase.
 * close() goes through onBackPressed, so both exits resume the game and clear the listener's
 * processing flag.
 */
package callara.diet.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kt.olleh.inapp.KTInAppActivity;

import callara.common.PurchaseDialog;
import callara.common.action.ActionDialog;
import callara.common.utils.DebugUtils;
import callara.diet.App;
import callara.diet.pay.KTDialogListener;
import callara.diet15.R;

public class KTDialogActivity extends KTInAppActivity implements PurchaseDialog{
	FrameLayout rootlayout;
	public static final String ItemID_900 = "810106B101";
	public static final String ItemID_4900 = "810106B102";
	public static final String ItemID_5900 = "810106B103";
	public static final String ItemID_7900 = "810106B104";
	public static final String ItemID_9900 = "810106B105";
	public static final String ItemID_39000 = "810106B106";
	final String AppID = "YOUR_KT_APP_ID";
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		// Set to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pay);
		
		rootlayout = (FrameLayout)findViewById(R.id.rootlayout);
		App.getInstance().mainActivity.onPurchaseDialogReady((PurchaseDialog)this);		
	}	
	
	Object arg;
	ActionDialog cb;
	@Override
	public void showDialog(Object arg, ActionDialog cb) {
		this.cb = cb;
		// Runs on every call, so the listener always wraps the callback from this call.
		init(new KTDialogListener(cb));
		int pidx = ((Integer)arg);
		String pID = null;
		
		// Same index mapping as the other purchase dialogs; for example, 14 and 17 to 19 give
		// ItemID_5900, and an index with no case leaves pID null.
		switch(pidx){
		case 0:
		case 1:
		case 2:
		case 3:
		case 10:
		case 11:
		case 12:
		case 13:
			pID = ItemID_900;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			pID = ItemID_4900;
			break;
		case 8:
			pID = ItemID_9900;
			break;
		case 9:
			pID = ItemID_39000;
			break;
		case 14:
			pID = ItemID_5900;
			break;
		case 15:
			pID = ItemID_7900;
			break;
		case 16:
			pID = ItemID_9900;
			break;
		case 17:
		case 18:
		case 19:
			pID = ItemID_5900;
			break;
		}
		Log.d("purchase idx", arg.toString());
		

		// Static fields on the listener class carry the argument and a busy flag; isProcessing
		// stays true until onBackPressed clears it.
		KTDialogListener.arg = arg;
		KTDialogListener.isProcessing = true;
		
		try {
			purchase(AppID ,pID);
		} catch(Exception e){
			DebugUtils.throwException();
		}

	}
	@Override
	public void close() {
		// Routed through onBackPressed so both exits resume the game and reset isProcessing.
		onBackPressed();
	}
	@Override
    public void onBackPressed() {
		App.getInstance().game.resume();
		KTDialogListener.isProcessing = false;
		super.onBackPressed();
	}
}

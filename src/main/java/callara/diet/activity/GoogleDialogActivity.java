/*
 * Runs a fullscreen, portrait activity that registers itself with the main activity as the
 * purchase dialog. showDialog turns an integer index into a Google Play product ID and passes it
 * to BillingController. Before the request it copies the callback and argument onto the App
 * singleton, because the activity finishes right after sending it. Closing and pressing back both
 * resume the game.
 */
package callara.diet.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import net.robotmedia.billing.BillingController;

import callara.common.PurchaseDialog;
import callara.common.action.ActionDialog;
import callara.diet.App;
import callara.diet15.R;

public class GoogleDialogActivity  extends Activity implements PurchaseDialog{
	FrameLayout rootlayout;
	/**
	 * Product IDs passed to BillingController; several indices map to the same ID.
	 */
	public static final String ItemID_1500 = "callara.diet15_1500";
	public static final String ItemID_4900 = "callara.diet15_4900";
	public static final String ItemID_9900 = "callara.diet15_9900";
	public static final String ItemID_39000 = "callara.diet15_39000";
	public static final String ItemID_5900 = "callara.diet15_5900";
	public static final String ItemID_7900 = "callara.diet15_7900";
	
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
		// Registers only after the layout is set, so the main activity cannot call showDialog
		// before onCreate has finished.
		App.getInstance().mainActivity.onPurchaseDialogReady((PurchaseDialog)this);
	}
	Object arg;
	@Override
	public void showDialog(Object arg, ActionDialog cb) {
		this.cb = cb;this.arg = arg;
		// arg must be an Integer; any other type throws ClassCastException here.
		int pidx = ((Integer)arg);
		String pID = null;
		
		// Example: index 11 gives ItemID_1500 and index 16 gives ItemID_9900, the same as index 8;
		// an index with no case leaves pID null.
		switch(pidx){
		case 0:
		case 1:
		case 2:
		case 3:
		case 10:
		case 11:
		case 12:
		case 13:
			pID = ItemID_1500;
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
		
		requestPurchase(pID);
	}
	ActionDialog cb;
	@Override
	public void close() {
		App.getInstance().game.resume();
		finish();
	}
	@Override
    public void onBackPressed() {
		App.getInstance().game.resume();
		super.onBackPressed();
	}
	
	void requestPurchase(String pID){
		// Stored on App rather than here because close() finishes this activity straight after the
		// request.
		App.getInstance().billcb = cb;
		App.getInstance().billarg = arg;
		BillingController.requestPurchase(this, pID, true);
		// Runs as soon as the request is issued, not when the purchase completes.
		close();
	}	
}

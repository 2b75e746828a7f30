/*
 * Runs the purchase-dialog flow on the LG in-app library. showDialog first builds an IAPLibSetting
 * from the app ID, the BP address and port, the commercial-mode flag and an LGDialogListener
 * wrapping the current callback, then initialises the library with it. It maps the index to an LG
 * item ID, sets static state on LGDialogListener, and opens the library's purchase popup with the
 * same setting. close() goes through onBackPressed, which resumes the game and clears the
 * processing flag.
 */
package callara.diet.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.vo.IAPLibSetting;

import callara.common.PurchaseDialog;
import callara.common.action.ActionDialog;
import callara.diet.App;
import callara.diet.pay.LGDialogListener;
import callara.diet15.R;

public class LGDialogActivity  extends LguIAPLib  implements PurchaseDialog{
	FrameLayout rootlayout;
	public static final String ItemID_900 = "Q02D10158537";
	public static final String ItemID_4900 = "Q02D10158536";
	public static final String ItemID_5900 = "Q02D10158535";
	public static final String ItemID_7900 = "Q02D10158534";
	public static final String ItemID_9900 = "Q02D10158533";
	public static final String ItemID_39000 = "Q02D10158532";
	final String AppID = "YOUR_LG_APP_ID";
	/**
	 * Passed unchanged into IAPLibSetting on every initialisation.
	 */
	final String BP_IP = null;
	final String BP_Port = "0";
	final boolean isCommercialMode = true;
	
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
	
    /**
     * Reads cb, so it must run after cb is assigned; showDialog keeps that order.
     */
    public void initIAPLib() {     	
        setting = new IAPLibSetting(this, AppID, BP_IP , BP_Port, isCommercialMode , new LGDialogListener(cb) );    
        LguIAPLibInit(setting);
    }
    /**
     * Holds the most recently built setting, which is reused by lguIABpopPurchaseDlg in the same
     * call.
     */
    IAPLibSetting setting;
    
	Object arg;
	ActionDialog cb;
	@Override
	public void showDialog(Object arg, ActionDialog cb) {
		this.cb = cb;
		initIAPLib();		
		int pidx = ((Integer)arg);
		String pID = null;
		
		// Example: index 9 gives ItemID_39000 and index 16 gives ItemID_9900; an index with no
		// case leaves pID null.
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
		

		// Set before the popup opens so the listener can read them once a result arrives.
		LGDialogListener.arg = arg;
		LGDialogListener.isProcessing = true;
		
        // Receives the same setting that was just passed to LguIAPLibInit.
        lguIABpopPurchaseDlg(this, AppID ,pID, null, null, setting);		
	}
	@Override
	public void close() {
		// Sharing onBackPressed keeps the game resume and the flag reset in one place.
		onBackPressed();
	}
	@Override
    public void onBackPressed() {
		App.getInstance().game.resume();
		LGDialogListener.isProcessing = false;
		super.onBackPressed();
	}
}

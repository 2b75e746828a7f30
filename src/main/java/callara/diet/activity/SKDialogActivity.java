/*
 * Activity that hosts the IAP library's purchase flow and acts as the app's PurchaseDialog. On
 * creation it locks the screen to portrait fullscreen, inflates the pay layout and passes itself
 * to the main activity through onPurchaseDialogReady, so showDialog can run only after that.
 * showDialog stores the callback, initialises the library with a listener that wraps that
 * callback, maps the integer index to a product ID and opens the library's purchase dialog.
 * Closing and going back share one path, which resumes the game and clears the listener's
 * processing flag.
 */
package callara.diet.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLibSetting;

import callara.common.PurchaseDialog;
import callara.common.action.ActionDialog;
import callara.common.utils.DebugUtils;
import callara.diet.App;
import callara.diet.pay.SKDialogListener;
import callara.diet15.R;

public class SKDialogActivity extends IAPActivity implements PurchaseDialog {
    public static final String ItemID_900 = "0900562089";
    public static final String ItemID_4900 = "0900562090";
	public static final String ItemID_5900 = "0900562091";
	public static final String ItemID_7900 = "0900562092";
	public static final String ItemID_9900 = "0900562093";
	public static final String ItemID_39000 = "0900562094";

    /**
     * Connection settings that initIAPLib copies into IAPLibSetting on every call.
     */
    final String AppID = "OA00294534";
    final String BP_IP = null;
    final int BP_Port = 0;
    
	FrameLayout rootlayout;
	Object arg;
	/**
	 * Callback from the latest showDialog; initIAPLib reads it, so it must be set before
	 * initialisation.
	 */
	ActionDialog cb;
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	    
	    setContentView(R.layout.pay);	   	    
	    rootlayout = (FrameLayout)findViewById(R.id.rootlayout);
	    
	    App.getInstance().mainActivity.onPurchaseDialogReady(this);	  
	  }
	  
	  public void initIAPLib()
	  {						
		  IAPLibSetting IAPSetting = new IAPLibSetting();		   
		  IAPSetting.AppID = AppID;
		  IAPSetting.BP_IP = BP_IP;
		  IAPSetting.BP_Port = BP_Port;
		  IAPSetting.ClientListener = new SKDialogListener(cb);
		  		   		   
		  IAPLibInit(IAPSetting);
	  }
	  	  
	@Override
	public void showDialog(Object arg, final ActionDialog cb) 
	{
		// Must come before initIAPLib, because the new listener captures this field.
		this.cb = cb;
		 
		initIAPLib();
		
		// arg must be an Integer, or the cast throws. Several indices share one product ID; for
		// example, index 12 gives ItemID_900 and index 16 gives ItemID_9900.
		int pidx = (Integer)arg;		
		String pID = null;
		
		switch(pidx)
		{
		case 0: pID = ItemID_900; break;
		case 1: pID = ItemID_900; break;
		case 10: pID = ItemID_900; break;
		case 11: pID = ItemID_900; break;	
		case 12: pID = ItemID_900; break;		
		case 13: pID = ItemID_900; break;	
		case 2: pID = ItemID_900; break;
		case 3: pID = ItemID_900; break;
			
		case 4: pID = ItemID_4900; break;
		case 5: pID = ItemID_4900; break;
		case 6: pID = ItemID_4900; break;
		case 7: pID = ItemID_4900; break;	
			
		case 14: pID = ItemID_5900; break;	
		case 17: pID = ItemID_5900; break;	
		case 18: pID = ItemID_5900; break;	
		case 19: pID = ItemID_5900; break;	

		case 15: pID = ItemID_7900; break;	
		case 8: pID = ItemID_9900; break;	
		case 16: pID = ItemID_9900; break;	
		case 9: pID = ItemID_39000; break;	
		}
		
		Log.d("purchase idx", pidx+"");

		// This comes after initIAPLib because the listener constructor resets the static arg to
		// null, and the listener reports this value back.
		SKDialogListener.arg = arg;
		SKDialogListener.isProcessing = true;
		try 
		{		
			popPurchaseDlg(pID, null, null, null);
		}
		catch(Exception e) 
		{
			DebugUtils.throwException();
		}		
	}
	
	@Override
	public void close()
	{
		// Routes through onBackPressed so that closing also resumes the game and clears the
		// processing flag.
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		App.getInstance().game.resume();
		SKDialogListener.isProcessing = false;
		super.onBackPressed();
	}
}

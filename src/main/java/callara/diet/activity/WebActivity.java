/*
 * Shows a full-screen, portrait web page in a WebView whose size, margins, background colour and
 * close button come from the starting Intent's extras. While open, the activity registers itself
 * in App.getInstance().webActivity. The back key, the close button and dispose all clear that
 * registration. Back and the button also resume the game and report result 0, but only after a
 * delay since creation measured with ThreadEx.getCurrentTime.
 */
package callara.diet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import callara.common.Disposable;
import callara.common.ThreadEx;
import callara.common.ThreadInvoker;
import callara.common.action.ActionEx;
import callara.common.utils.DeviceUtils;
import callara.diet.App;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;
import callara.diet15.R;

public class WebActivity extends Activity implements Disposable {
	String targetUri;
	int width;
	int height;
	int bgcolor;
	FrameLayout layout_root;
	LinearLayout layout_inner;
	int offset_x;
	int offset_y;
	
	ThreadInvoker invoker;
	Context ctx;
	long createdTime;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Cleared again by onBackPressed, btnok_onClick and dispose, so other code sees null once
		// the page is closed.
		App.getInstance().webActivity = this;
		createdTime = ThreadEx.getCurrentTime();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		ctx = this;
		
		Intent t = getIntent();		
		targetUri = t.getStringExtra("uri");
		// Missing extras fall back to a 480x800 page at offset 0,0, and bgcolor 0, which is fully
		// transparent ARGB.
		width = t.getIntExtra("width", 480);
		height = t.getIntExtra("height", 800);
		offset_x = t.getIntExtra("offset_x", 0);
		offset_y = t.getIntExtra("offset_y", 0);			
		bgcolor = t.getIntExtra("bgcolor", 0);
		boolean closer = t.getBooleanExtra("closer", false);
		
		setContentView(R.layout.web);
				
		layout_root = (FrameLayout)findViewById(R.id.layout_web_root);
		layout_inner = (LinearLayout)findViewById(R.id.layout_web_inner);
				
		float scale_w = DeviceUtils.getScaleWidth();
		float scale_h = DeviceUtils.getScaleHeight();
		// Moves each device scale halfway toward 1, so the close button grows less than the
		// screen; a scale of 2.0 becomes 1.5, turning a 40-pixel button into 60.
		scale_w = (scale_w + 1.0f) / 2.0f;
		scale_h = (scale_h + 1.0f) / 2.0f;
		
        View v = findViewById(R.id.view_close);
        ViewGroup.LayoutParams pl = v.getLayoutParams();
        pl.width = (int)(pl.width * scale_w);
        pl.height = (int)(pl.height * scale_h);
        v.setLayoutParams(pl);
        
		if(closer)
			v.setVisibility(View.VISIBLE);		
				
		// Copying the existing params keeps the inner layout's width and height while replacing
		// its margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_inner.getLayoutParams()); 
        params.leftMargin = offset_x; 
        params.topMargin = offset_y;
        layout_inner.setLayoutParams(params); 
        
        // Re-wraps the already scaled size so right gravity can be added without losing it.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(v.getLayoutParams()); // scaled above
        params1.gravity = Gravity.RIGHT;
        v.setLayoutParams(params1);
		 				
		// WebView setup is held in the invoker and only runs when ThreadEx.invoke below triggers
		// it.
		invoker = new ThreadInvoker(new ActionEx() {			
			@Override
			public void work(Object arg) {
				WebView wv = (WebView)findViewById(R.id.webview);
		        
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wv.getLayoutParams()); 
                params.width = width; 
                params.height = height;
				wv.setLayoutParams(params);
				wv.setBackgroundColor(bgcolor);
		        
		        WebSettings st = wv.getSettings();
		        st.setJavaScriptEnabled(true);	
		        // Disabling the cache and clearing it makes each open fetch the page again.
		        st.setCacheMode(WebSettings.LOAD_NO_CACHE);
				st.setDefaultTextEncodingName(GameConstants.WebViewEncoding);		
				wv.clearCache(true);
				
				wv.loadUrl(targetUri);	
			}
		});
		
		ThreadEx.invoke(null, new ActionEx() {			
			@Override
			public void work(Object arg) {					

				invoker.invoke(null);
			}
		});	
	}
    
    @Override
    public void onBackPressed() {
    	// Back presses within 3000 of creation are ignored.
    	if(ThreadEx.getCurrentTime() - createdTime >= 3000)
    	{
	    	App.getInstance().webActivity = null;
	    	
			App.getInstance().game.resume();
	    	setDialogResult(0);
	
			// An IllegalStateException from the default back handling is swallowed, so the steps
			// above still count as closed.
			try
			{
	    		super.onBackPressed();
			}
			catch(java.lang.IllegalStateException e)
			{
				
			}
    	}
    }
	
	public void btnok_onClick(View v)
	{		
		// Uses a shorter 1000 guard than the back key.
		if(ThreadEx.getCurrentTime() - createdTime >= 1000)
		{
			App.getInstance().webActivity = null;
			
			App.getInstance().sndbank.play(GameResourcePath.snd_action, false);
			App.getInstance().game.resume();
			setDialogResult(0);
			finish();
		}
	}
	
	/**
	 * Reports through game.onDialogClose when a banner activity is registered, otherwise as this
	 * activity's result.
	 */
	void setDialogResult(int result)
	{
		if(App.getInstance().bannerActivity != null)
		{			
			App.getInstance().game.onDialogClose(result);
		}
		else
		{
			setResult(result);
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void dispose() 
	{
		// Unlike back or the button, this neither resumes the game nor reports a result.
		App.getInstance().webActivity = null;
		finish();
	}
}

/*
 * Shows a full-screen, portrait, non-scrolling web banner whose address, size, offset and
 * background come from the launching intent. onCreate registers the activity in the App singleton,
 * applies the margins, then wraps the WebView setup in an action on a ThreadInvoker that a
 * ThreadEx task triggers. dispose undoes the registration and closes the screen, while back
 * presses and touches go to the game and the main activity.
 */
package callara.diet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import callara.diet.App;
import callara.diet15.R;

public class BannerActivity extends Activity implements Disposable{
	Context ctx;
	ThreadInvoker invoker;
	FrameLayout layout_root;
	LinearLayout layout_inner;
	
	String targetUri;
	int width,height,offset_x,offset_y,bgcolor;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Stored so other code can reach this banner and later call dispose, which clears the
        // reference again.
        App.getInstance().bannerActivity = this;
        // Set to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both window calls come before setContentView, since window features can't be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        ctx = this;
        
        Intent intent = getIntent();
        targetUri = intent.getStringExtra("uri");
        // Missing extras fall back to a 480 by 800 view at offset 0,0, and a bgcolor of 0 as an
        // ARGB int is fully transparent.
        width = intent.getIntExtra("width", 480);
        height = intent.getIntExtra("height", 800);
        offset_x = intent.getIntExtra("offset_x", 0);
        offset_y = intent.getIntExtra("offset_y", 0);
        bgcolor = intent.getIntExtra("bgcolor", 0);
        
        setContentView(R.layout.banner);
		layout_root = (FrameLayout)findViewById(R.id.layout_banner_root);
        layout_inner = (LinearLayout)findViewById(R.id.layout_banner_inner);
        // The copy keeps the inner layout's current width and height, so only the left and top
        // margins set below move it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_inner.getLayoutParams());
        params.leftMargin = offset_x;
        params.topMargin = offset_y;
        layout_inner.setLayoutParams(params);
        
        
        // The WebView setup is held in this action and runs only when invoker.invoke is called
        // from the ThreadEx task below.
        invoker = new ThreadInvoker(new ActionEx(){
			@Override
			public void work(Object arg) {
				WebView web = ((WebView)findViewById(R.id.webview_banner));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(web.getLayoutParams());
				params.width = width;
				params.height = height;
				// Clearing the cache here and loading with LOAD_NO_CACHE makes each banner fetch
				// its page anew.
				web.clearCache(true);
				web.setLayoutParams(params);
				web.setBackgroundColor(bgcolor);
				web.setVerticalScrollBarEnabled(false);
		        web.setHorizontalScrollBarEnabled(false);				
		        // Swallow move events so the banner can't be scrolled
		        web.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		                // Returning true consumes only ACTION_MOVE, so taps and other events still
		                // reach the WebView and its links keep working.
		                return (event.getAction() == MotionEvent.ACTION_MOVE);
		            }
		        });
		        WebSettings settings = web.getSettings();
		        settings.setJavaScriptEnabled(true);
		        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		        web.loadUrl(targetUri);
				
		}});
        
        ThreadEx.invoke(null, new ActionEx(){
			@Override
			public void work(Object arg) {
				invoker.invoke(null);
			}});
        
        // Reset as soon as onCreate has scheduled the banner load, without waiting for the page to
        // finish.
        App.getInstance().data.isPushingBanner = false;
	}
	
	@Override
	public void dispose(){
		// The App reference is dropped before finish so other code stops using a closing banner.
		App.getInstance().bannerActivity = null;
		finish();
	}
	
	@Override
    public void onBackPressed(){
		App.getInstance().game.onBackPressed();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The main activity decides whether the touch is handled, and its result is returned as
		// this view's answer.
		return App.getInstance().mainActivity.raiseOnTouchEvent(event);
	}
}

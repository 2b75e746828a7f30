/*
 * Hosts the game in a full-screen portrait activity and connects it to the App singleton. onCreate
 * stores the activity, invokers, game, loader, repositories and a billing observer on App, reusing
 * the game and loader when a handle already exists. It then installs a GameView whose first action
 * builds the Display, draws a loading screen and calls startGame. On a worker thread, startGame
 * loads images and sounds for a fresh handle, applies start-up data rules and restarts the game
 * loop; the second action shuts the loop down and saves GameData. Child screens open with request
 * code 1 and return results through game.onDialogClose.
 */
package callara.diet.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.kakao.talk.KakaoLink;

import dalvik.system.VMRuntime;

import net.robotmedia.billing.BillingController;

import callara.common.Display;
import callara.common.GameView;
import callara.common.ImageBank;
import callara.common.PurchaseDialog;
import callara.common.ResourceLoader;
import callara.common.SoundBank;
import callara.common.ThreadEx;
import callara.common.ThreadInvoker;
import callara.common.action.Action;
import callara.common.action.ActionEx;
import callara.common.utils.DebugUtils;
import callara.common.utils.DeviceUtils;
import callara.diet.App;
import callara.diet.BillingObserver;
import callara.diet.DietGame;
import callara.diet.DietUtils;
import callara.diet.GameConstants;
import callara.diet.GameData;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;
import callara.diet.GameStorage;
import callara.diet15.C2DMReceiver;
import callara.diet15.CloverActivity;

public class MainActivity extends Activity {
	
	/* Preference Key Values */
	
	protected final static String pref_data = "pref_data";
	protected final static String pref_storage = "pref_storage";
	
	/**
	 * Minimum gap in milliseconds between two handled Back presses, and separately between two
	 * handled Menu presses; a press inside this window is consumed but not passed to the game.
	 */
	final long MinFunctionKeyPassingDelay = 300; /* To avoid multi-input */ 
	/**
	 * Times of the last Back and Menu presses passed to the game, compared with
	 * ThreadEx.getCurrentTime() in onKeyDown; starting at 0 lets the first press through.
	 */
	long lastBackKeyPress = 0;
	long lastMenuKeyPress = 0;
	
	/**
	 * Message that pushDebugPage shows when the debug invoker runs.
	 */
	String exception;
	
	GameView gv;
	DietGame game;
	Display display;
	ResourceLoader loader;
	/**
	 * Activity-local invoker whose action opens DebugActivity with exception; it is separate from
	 * the shared invoker kept on App.
	 */
	ThreadInvoker invoker;
	
	/**
	 * Copied from App.isHandleExists() in onCreate before setHandle is called; true means the
	 * singleton already holds a game, loader and loaded resources, so they are reused and not
	 * loaded again.
	 */
	boolean isHandleExists = false;
	/**
	 * Needs display to be set, so it is called from GameView's first action after the Display is
	 * created. On a fresh handle it loads resources and the scene set; it then applies the
	 * start-time data rules, binds the display's resources and hands the display to the game.
	 */
	public void startGame() {
		ThreadEx.invoke( null , new ActionEx() {
			@Override public void work(Object arg) {
				if( !isHandleExists ) {
					loadResources();
					game.initSceneSet();
				}
				
				handleGameDataOnStart();
				
				display.bindResource();
				game.bindDisplay(display);
				// A game still running from an earlier start is shut down and given 100 ms before
				// start is called again.
				if(game.isRunning()) {
					game.shutdown();
					ThreadEx.sleep(100);
				}
				game.start();
			}
		});
	}

	/** Heap size */
	public void increaseHeap(double newsize) {
		// Converts megabytes to bytes with a 20-bit left shift after truncating the double, so 33
		// gives 33 << 20 = 34,603,008 bytes, and 33.9 gives the same.
		long newHeapSize = ((long)newsize) << 20;
		VMRuntime runtime = VMRuntime.getRuntime();
		long heap = runtime.getMinimumHeapSize();
		Log.d("original heap size", Long.toString(heap));
		Log.d("heap util", Float.toString(runtime.getTargetHeapUtilization()));
		// Only raises the minimum heap; a current minimum at or above the request is left as it
		// is.
		if(heap < newHeapSize)
		runtime.setMinimumHeapSize(newHeapSize);	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* Essential variable initialization */
		
		super.onCreate(savedInstanceState);
		
		// Registers this instance on the singleton first, since handleGameDataOnStart reaches the
		// activity through App.getInstance().mainActivity.
		App.getInstance().mainActivity = this;
		
		/* Thread invoker for debugger */
		
		this.invoker = new ThreadInvoker( new ActionEx() {
			@Override public void work(Object arg) {
				pushDebugPage(exception);
			}
		});
		
		/* Shared invoker, passed down into the app through the singleton */
		
		App.getInstance().invoker = new ThreadInvoker();
		
		/* Initialize device specific constants */
		
		DeviceUtils.init(this);
		
		/* Set Mediahandle only if it does not exist */
		
		isHandleExists = App.getInstance().isHandleExists();
		// setHandle runs only when no handle exists, so a recreated activity keeps the singleton's
		// existing game and loader.
		if(!isHandleExists) {
			App.getInstance().setHandle();
		} 

		/* Garbage Collect */
		
		System.gc();
		// Gives the collector 400 ms after the explicit System.gc() before the allocations below.
		ThreadEx.sleep(400);

		/* Instantiate essential components */
		
		/* Resource & Engine Handles */
		
		if(!isHandleExists) {
			/* Essentials */
			game = new DietGame(this);
			// On a first creation the game and asset loader are built and stored on App, together
			// with the storage and data repositories, so a later activity instance picks them up
			// in the else branch.
			loader =  new ResourceLoader(getAssets());

			App.getInstance().game = game;
			App.getInstance().loader = loader;
			
			/* Repositories */
			App.getInstance().storage = new GameStorage(pref_storage, this);
			App.getInstance().data = new GameData(pref_data, this);
		} else {
			/* Essentials */
			game = App.getInstance().game;
			loader = App.getInstance().loader;
		}

		/* In-app-billing (only for google play)*/
		
		if("Google_play".equals("Google_play")) {
			// The literal comparison is constant, so this block always runs: each activity creates
			// and registers its own BillingObserver and checks billing support, and onDestroy
			// unregisters it and clears the field.
			App.getInstance().billob = new BillingObserver(this);
			BillingController.registerObserver(App.getInstance().billob);
			BillingController.checkBillingSupported(this);
		}
		
		/* C2DM registration */
		
		if( DeviceUtils.getC2DM().equals("") ) {
			// Registration is requested only while the stored C2DM value is empty; requestC2DM's
			// callback saves the key, after which later launches skip this step.
			requestC2DM();
		}
		
		/* Configure Window properties */
		
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		// Android requires window features to be requested before setContentView, so the title bar
		// is removed and full-screen flags are set before the GameView is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(
				/* Full Screen */
				WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		
		/* Display and Engine initialization */
		
		gv =  new GameView(this, game, new Action() {
			// First GameView action: builds the Display on the view's surface holder and draws the
			// loading image. It recycles that locally loaded bitmap right after drawing, prepares
			// the game's draw invoker, then calls startGame.
			@Override public void work() { //OnCreate 이후부터 수행됨 
				
				/* Display initialization */
		
				display = new Display(gv.getSurfaceHolder());
		
				/* Draw loading screen */
				
				Bitmap loading = loader.loadBitmap(GameResourcePath.img_loading);
				
				display.drawLoadingScreen(loading);
				
				loading.recycle();
				
				game.initDrawInvoker();
				
				startGame();
			}
		}, new Action() {
			// Second GameView action: pauses and shuts down the game loop, then persists GameData;
			// when isClosing is set, the data is cleared before saving, so the cleared state is
			// what gets written.
			@Override public void work() {
				
				/* Shutdown game logic to close thread */
				
				game.onPaused();
				game.shutdown();
			
				/* Local data end-up or in-the-way-out sequence */
				
				GameData data = App.getInstance().data;
				if(data.isClosing) {
					data.clear();
				} 
				data.save(false);
			}
		});
		
		setContentView( gv );
		
		Log.d("diet","onCreate");
	}
	
	/** Utility component methods */
	
	
	public void pushToast(String msg, boolean isLong) {
		// Length comes from isLong; the overload below also places the toast using gravity and
		// pixel offsets.
		Toast t = Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		t.show();
	}
	
	public void pushToast(String msg, boolean isLong, 
			int gravity, int offset_x, int offset_y) {
		Toast t =  Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		t.setGravity(gravity, offset_x, offset_y); 
		t.show(); 
	}

	public void pushDialog(String title, String msg) {
	    
		// Plain alert with a single neutral "Ok" button whose handler adds nothing beyond the
		// default dismissal.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    builder.setTitle(title);
	    builder.setMessage(msg);
	    builder.setNeutralButton("Ok", new DialogInterface.OnClickListener( ) {
            public void onClick(DialogInterface dialog, int which) {
            	/* dismiss the dialog - do nothing */
            }
        });
	    builder.show();
	}

	/* In-app-billing */
	
	public void restoreTransactions() {
		// Asks BillingController to restore purchases only while the observer reports they have
		// not yet been restored; billob is the observer set in onCreate.
		if( !App.getInstance().billob.isTransactionsRestored() ) {
			BillingController.restoreTransactions(this);
		}
	}
	
	/* Touch event passing */
	
	public boolean raiseOnTouchEvent(MotionEvent event) {
		// Lets other code feed a MotionEvent into the GameView's own touch handling and returns
		// its result.
		return gv.onTouchEvent(event);
	}	
	
	/* On-screen key(Menu, back, etc.) handling */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu always return true, even when the debounce drops them, so the system never
		// acts on them; other keys go to the default handler. Example: Back at 1000 ms reaches the
		// game, at 1200 ms it is dropped (200 is not over 300), and at 1301 ms it reaches the game
		// again. Because Back and Menu keep separate timers, a recent Back press never blocks
		// Menu.
		boolean result;
		long time = ThreadEx.getCurrentTime();
		switch( keyCode ) {
		case KeyEvent.KEYCODE_BACK:
			if( time - lastBackKeyPress > MinFunctionKeyPassingDelay ) { /* allow key passing only if a certain delay has been passed since a previous pass.  */
				game.onBackPressed();
				lastBackKeyPress = time;
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			if( time - lastMenuKeyPress > MinFunctionKeyPassingDelay ) { /* allow key passing only if a certain delay has been passed since a previous pass.  */
				game.onMenuPressed();
				lastMenuKeyPress = time;
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/* Life-cycle methods */
	
	@Override
	protected void onPause() { //screen out, switching
		super.onPause();
		
		Log.d("diet", "onPause");
		// onPause only logs; the game itself is paused by GameView's second action, and this null
		// branch does nothing.
		if(game == null) 
		{
		    //when memory is heavily full and OS returns resources to JVM,
			//onPause method is called first and then onCreate() is called again.
			//basically, when onPause() is called without initialization of app, it causes exception.
			//Then this app would raise an exception when onResume() runs afterwards.
			//Most of the case this is because lack of memory or an incorrect use of resources.
			
			//this kind of exception is temporarily ignored
    	}
	}
	@Override
	protected void onResume() { //screen in, switching
		super.onResume();	
		
		Log.d("diet", "onResume");
		// Skips onResumed while game is still unset.
		if (game != null) {
			game.onResumed();
		}
	}
	@Override
	protected void onDestroy(){ //screen out, switching, task-off(killed)
		super.onDestroy();
		
		// Pairs with the registration in onCreate, so each activity instance removes the observer
		// it added.
		BillingController.unregisterObserver(App.getInstance().billob);
		App.getInstance().billob = null;
		
		Log.d("diet","onDestroy");
	}
	
	/* GameData Handling */
	
	void handleGameDataOnStart() {
		// Runs on startGame's worker thread on every start, not only the first. On a rooted device
		// it posts a long toast and finish() through the shared invoker but does not return, so
		// the notification check below still runs.
		GameData data = App.getInstance().data;
		if( DeviceUtils.isDeviceRooted() ) {
			App.getInstance().invoker.invoke(null, new ActionEx() {
				public void work(Object arg) {
					App.getInstance().mainActivity.pushToast("루팅된 폰에서 앱 이용이 불가능합니다.", true);
					App.getInstance().mainActivity.finish();					
				}
			});
		} 
		// A pending notification turns the saved scene into Notify; the flag is cleared and saved
		// at once, so the redirect happens only one time.
		if( data.isNotified ) {
			data.savedscene = GameSceneType.Notify;
			data.isNotified = false;
			data.save(true);
		}
	}
	
	/* C2DM Servicing */
	
	public void requestC2DM() {
		// The callback is set before the registration intent is sent, so a reply reaching
		// C2DMReceiver finds it. It receives the registration key as arg, stores and saves it, and
		// sends local data only when isAgreed is set.
		C2DMReceiver.setRegisterCallBack( new ActionEx() {
			@Override public void work( Object arg ) {
				GameStorage st = App.getInstance().storage;
				st.c2dmkey = (String)arg;
				st.save(false);
				
				if( st.isAgreed ) {
					DietUtils.sendLocalData();
				}
			}
		});
		
		// C2DM registration request
		final Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// The "app" extra carries a PendingIntent that identifies this application to the C2DM
		// registration service, and "sender" names the sending account; the register intent
		// expects both.
		intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		intent.putExtra("sender", "c2dm-sender@mail.example");
		startService(intent);
	}
	
	/* 화면 전환 해주는 메소드들... */
	
	public void pushDebugPage(String msg) {
		// Opens DebugActivity with the message and suspends the game; like the other child
		// screens, it uses request code 1, and onActivityResult hands the result code to
		// game.onDialogClose.
		Intent intent = new Intent(this, DebugActivity.class);
		intent.putExtra("msg", msg);
		startActivityForResult(intent, 1);
		game.suspend();
	}
	
	public void pushWebPage(String uri, int width, int height, int offset_x, int offset_y, int bgcolor, boolean closer) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("uri", uri);
		// Sizes and offsets arrive in the game's base coordinates and are scaled per axis, then
		// truncated to int; for example, width 480 with a width scale of 1.5 is sent as 720.
		intent.putExtra("width", (int)(width*DeviceUtils.getScaleWidth()));
		intent.putExtra("height", (int)(height*DeviceUtils.getScaleHeight()));
		intent.putExtra("offset_x",  (int)(offset_x*DeviceUtils.getScaleWidth()));
		intent.putExtra("offset_y",  (int)(offset_y*DeviceUtils.getScaleHeight()));
		intent.putExtra("bgcolor", bgcolor);
		intent.putExtra("closer", closer);
		startActivityForResult(intent, 1);
		game.suspend();
	}
	
	public void pushBanner(String uri, int width, int height, int offset_x, int offset_y, int bgcolor) {
		Intent intent = new Intent(this, BannerActivity.class);
		intent.putExtra("uri", uri);
		intent.putExtra("width", (int)(width*DeviceUtils.getScaleWidth()));
		intent.putExtra("height", (int)(height*DeviceUtils.getScaleHeight()));
		intent.putExtra("offset_x",  (int)(offset_x*DeviceUtils.getScaleWidth()));
		intent.putExtra("offset_y",  (int)(offset_y*DeviceUtils.getScaleHeight()));
		intent.putExtra("bgcolor", bgcolor);
		startActivityForResult(intent, 1);
		
		// Unlike the web page, the banner does not suspend the game; it only sets isPushingBanner
		// on the shared data.
		App.getInstance().data.isPushingBanner = true; 
	}
	 
	public void pushPurchase(Object arg) {
		// Store selection compares two literals, so only the final Google_play branch can match;
		// the other store names would route to their own dialog activities, and an unknown one
		// reaches DebugUtils.throwException.
		if( "Google_play".equals("SK_Tstore") ) {
			pushPurchaseSK(arg);
		} else if( "Google_play".equals("KT_olleh") ) {
			pushPurchaseKT(arg);
		} else if( "Google_play".equals("LGUP_oz")) {
			pushPurchaseLG(arg);
		} else if( "Google_play".equals("Google_play") ) {
			/* Filter IAB test number */
			if( DietUtils.checkPnumMatchesToFilter() ) {
				// Numbers matching the DietUtils filter get the SK dialog in place of the Google
				// one.
				pushPurchaseSK(arg);
			} else {
				pushPurchaseGoogle(arg);	
			}
		} else {
			DebugUtils.throwException();
		}
	}
	
	/**
	 * Each store variant opens its own dialog activity with request code 1 and suspends the game
	 * until onActivityResult.
	 */
	protected void pushPurchaseSK(final Object arg) {
		Intent intent = new Intent(this, SKDialogActivity.class);
		startActivityForResult(intent, 1);
		game.suspend();
	}
	
	protected void pushPurchaseLG(final Object arg) {
		Intent intent = new Intent(this, LGDialogActivity.class);
		startActivityForResult(intent, 1);
		game.suspend();
	}
	
	protected void pushPurchaseKT(final Object arg) {
		Intent intent = new Intent(this, KTDialogActivity.class);
		startActivityForResult(intent, 1);
		game.suspend();
	}
	
	protected void pushPurchaseGoogle(final Object arg) {
		Intent intent = new Intent(this, GoogleDialogActivity.class);
		startActivityForResult(intent, 1);
		game.suspend();
	}

	/**
	 * Stored by setDialogReadyCallback and called with the PurchaseDialog in
	 * onPurchaseDialogReady; it is called without a null check, so it must be set before any
	 * dialog reports ready.
	 */
	ActionEx pdlgreadycb;
    public void setDialogReadyCallback(ActionEx cb) {
    	pdlgreadycb = cb;
    }
	public void onPurchaseDialogReady(PurchaseDialog dlg) {
    	pdlgreadycb.work(dlg);
	}
    
    /** Resource loading */  
    
    public void loadResources() {
		try {
			// Same GC and 400 ms pause as in onCreate, taken before the first remaining-memory
			// reading below.
			System.gc();
			ThreadEx.sleep(400);
			
			double ram = DeviceUtils.getRemainingMemory();
			Log.d("diet", "memory available: " + ram + "mb");
			
			// Images load first; the sound bank then receives the asset manager before loadSounds
			// adds entries.
			loadImages(App.getInstance().imgbank, loader);
			
			App.getInstance().sndbank.bindAsset(getAssets());
			loadSounds(App.getInstance().sndbank);

			// Memory used is the drop in remaining memory across image and sound loading, logged
			// in megabytes.
			double ram_used = ram - DeviceUtils.getRemainingMemory();
			Log.d("diet", "memory used: " + ram_used + "mb");
			ram = DeviceUtils.getRemainingMemory();
			Log.d("diet", "memory available: " + ram + "mb");

			// With more than 10 MB still free, the minimum heap is raised to 33 MB; otherwise the
			// target heap utilisation is set to 0.7. Any exception in this method is printed and
			// swallowed, so startGame goes on to initSceneSet even after a partial load.
			if( ram > 10 ) {
				increaseHeap(33);							
			} else {
				VMRuntime.getRuntime().setTargetHeapUtilization(0.7f);		
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
    
    public void loadImages(ImageBank imgbank, ResourceLoader loader) {
		
		// Loads every image into the bank group by group, logging after each group how far
		// remaining memory has dropped since the previous baseline.
		double ram = DeviceUtils.getRemainingMemory();
		double ram_new;
		double ram_used;
		
		imgbank.put(GameResourcePath.img_check, loader);
		imgbank.put(GameResourcePath.img_indicator, loader);
		imgbank.put(GameResourcePath.img_cursor, loader);
		imgbank.put(GameResourcePath.img_combotext, loader);
		imgbank.put(GameResourcePath.img_criticaltext, loader);
		imgbank.put(GameResourcePath.img_sound_on, loader);
		imgbank.put(GameResourcePath.img_sound_off, loader);
		imgbank.put(GameResourcePath.img_pick_ready, loader);
		imgbank.put(GameResourcePath.img_touch, loader);
		imgbank.put(GameResourcePath.img_menu_kakao, loader);
		imgbank.put(GameResourcePath.img_menu_mjone, loader);
		imgbank.put(GameResourcePath.img_menu_gift, loader);
		// Each group reads remaining memory twice: ram_new becomes the next baseline, while
		// ram_used comes from a second reading, so the two readings can differ slightly.
		ram_new = DeviceUtils.getRemainingMemory();
		ram_used = (ram - DeviceUtils.getRemainingMemory() );
		ram = ram_new;
		Log.d("diet", "memory used (for misc) : " + ram_used + "mb");
		
		imgbank.put(GameResourcePath.img_dialog_frame_top, loader);
		imgbank.put(GameResourcePath.img_dialog_frame_top_x, loader);
		imgbank.put(GameResourcePath.img_dialog_frame_top_1, loader);
		imgbank.put(GameResourcePath.img_dialog_frame_mid, loader);
		imgbank.put(GameResourcePath.img_dialog_frame_bot, loader);
		imgbank.put(GameResourcePath.img_dialog_btn_ok, loader);
		imgbank.put(GameResourcePath.img_dialog_btn_yes, loader);
		imgbank.put(GameResourcePath.img_dialog_btn_no, loader);
		imgbank.put(GameResourcePath.img_dialog_btn_help, loader);
		imgbank.put(GameResourcePath.img_dialog_btn_charge, loader);
		imgbank.put(GameResourcePath.img_dialog_btn_takeitem, loader);
		ram_new = DeviceUtils.getRemainingMemory();
		ram_used = ram - DeviceUtils.getRemainingMemory();
		ram = ram_new;
		Log.d("diet", "memory used (for dialog) : " + ram_used + "mb");
		
		imgbank.put(GameResourcePath.img_font_combo, loader);
		imgbank.put(GameResourcePath.img_font_item, loader);
		imgbank.put(GameResourcePath.img_font_score, loader);
		imgbank.put(GameResourcePath.img_font_time, loader);
		imgbank.put(GameResourcePath.img_font_total, loader);
		imgbank.put(GameResourcePath.img_font_countdown, loader);
		ram_new = DeviceUtils.getRemainingMemory();
		ram_used = ram - DeviceUtils.getRemainingMemory();
		ram = ram_new;
		Log.d("diet", "memory used (for font) : " + ram_used + "mb");
		
		imgbank.put(GameResourcePath.img_overlay_combo, loader);
		imgbank.put(GameResourcePath.img_overlay_characters, loader);
		ram_new = DeviceUtils.getRemainingMemory();
		ram_used = ram - DeviceUtils.getRemainingMemory();
		ram = ram_new;
		Log.d("diet", "memory used (for overlay) : " + ram_used + "mb");
	
		// Numbered frames use the base path plus the index as the key, and the key plus ".png" as
		// the file; with index 2, the key ends in "2" and the file in "2.png". Each pass loads one
		// frame for all four characters.
		for(int index = 0; index < GameResourcePath.imgcnt_trace; ++index) {
			imgbank.put(GameResourcePath.img_trace_bird + index, loader.loadBitmap(GameResourcePath.img_trace_bird + index + ".png"));
			imgbank.put(GameResourcePath.img_trace_crocodile + index, loader.loadBitmap(GameResourcePath.img_trace_crocodile + index + ".png"));
			imgbank.put(GameResourcePath.img_trace_dragon + index, loader.loadBitmap(GameResourcePath.img_trace_dragon + index + ".png"));
			imgbank.put(GameResourcePath.img_trace_whale + index, loader.loadBitmap(GameResourcePath.img_trace_whale + index + ".png"));
		}
		
		for(int index = 0; index < GameResourcePath.imgcnt_cut; ++index) {
			imgbank.put(GameResourcePath.img_cut_bird + index, loader.loadBitmap(GameResourcePath.img_cut_bird + index + ".png"));
			imgbank.put(GameResourcePath.img_cut_crocodile + index, loader.loadBitmap(GameResourcePath.img_cut_crocodile + index + ".png"));
			imgbank.put(GameResourcePath.img_cut_dragon + index, loader.loadBitmap(GameResourcePath.img_cut_dragon + index + ".png"));
			imgbank.put(GameResourcePath.img_cut_whale + index, loader.loadBitmap(GameResourcePath.img_cut_whale + index + ".png"));
		}
		
		for(int index = 0; index < GameResourcePath.imgcnt_protect; ++index) {
			imgbank.put(GameResourcePath.img_protect + index, loader.loadBitmap(GameResourcePath.img_protect + index + ".png"));
		}
		
		imgbank.put(GameResourcePath.img_ninja_bird, loader);
		imgbank.put(GameResourcePath.img_ninja_crocodile, loader);
		imgbank.put(GameResourcePath.img_ninja_dragon, loader);
		imgbank.put(GameResourcePath.img_ninja_whale, loader);

		for(int index = 0; index < GameResourcePath.imgcnt_splash; ++index) {
			imgbank.put(GameResourcePath.img_splash + index, loader.loadBitmap(GameResourcePath.img_splash + index + ".png"));
		}
		// This figure covers the trace, cut, protect, ninja and splash images together.
		ram_new = DeviceUtils.getRemainingMemory();
		ram_used = ram - DeviceUtils.getRemainingMemory();
		ram = ram_new;
		Log.d("diet", "memory used (for effect) : " + ram_used + "mb");
		
		imgbank.put(GameResourcePath.img_food_apple, loader);
		imgbank.put(GameResourcePath.img_food_apple_l, loader);
		imgbank.put(GameResourcePath.img_food_apple_r, loader);
		imgbank.put(GameResourcePath.img_food_banana, loader);
		imgbank.put(GameResourcePath.img_food_banana_l, loader);
		imgbank.put(GameResourcePath.img_food_banana_r, loader);
		imgbank.put(GameResourcePath.img_food_chicken, loader);
		imgbank.put(GameResourcePath.img_food_chicken_l, loader);
		imgbank.put(GameResourcePath.img_food_chicken_r, loader);
		imgbank.put(GameResourcePath.img_food_grape, loader);
		imgbank.put(GameResourcePath.img_food_grape_l, loader);
		imgbank.put(GameResourcePath.img_food_grape_r, loader);
		imgbank.put(GameResourcePath.img_food_hamburger, loader);
		imgbank.put(GameResourcePath.img_food_hamburger_l, loader);
		imgbank.put(GameResourcePath.img_food_hamburger_r, loader);
		imgbank.put(GameResourcePath.img_food_icecream, loader);
		imgbank.put(GameResourcePath.img_food_icecream_l, loader);
		imgbank.put(GameResourcePath.img_food_icecream_r, loader);
		imgbank.put(GameResourcePath.img_food_potato, loader);
		imgbank.put(GameResourcePath.img_food_potato_l, loader);
		imgbank.put(GameResourcePath.img_food_potato_r, loader);
		imgbank.put(GameResourcePath.img_food_bomb, loader);
		imgbank.put(GameResourcePath.img_food_bomb_l, loader);
		imgbank.put(GameResourcePath.img_food_bomb_r, loader);
		imgbank.put(GameResourcePath.img_food_doughnut, loader);
		imgbank.put(GameResourcePath.img_food_doughnut_l, loader);
		imgbank.put(GameResourcePath.img_food_doughnut_r, loader);
		ram_new = DeviceUtils.getRemainingMemory();
		ram_used = ram - DeviceUtils.getRemainingMemory();
		ram = ram_new;
		Log.d("diet", "memory used (for foods) : " + ram_used + "mb");
		
		imgbank.put(GameResourcePath.img_main, loader);
		imgbank.put(GameResourcePath.img_shop, loader);
		imgbank.put(GameResourcePath.img_result, loader);
		imgbank.put(GameResourcePath.img_play0_eye, loader);
		imgbank.put(GameResourcePath.img_play1_eye, loader);
		imgbank.put(GameResourcePath.img_play2_eye, loader);
		imgbank.put(GameResourcePath.img_play0_char, loader);
		imgbank.put(GameResourcePath.img_play1_char, loader);
		imgbank.put(GameResourcePath.img_play2_char, loader);
		imgbank.put(GameResourcePath.img_play3_eye, loader);
		imgbank.put(GameResourcePath.img_play3_char, loader);

		// Only the boom overlay and the critical frames below pass the extra argument 2 to the
		// bank and the loader.
		imgbank.put(GameResourcePath.img_overlay_boom, loader, 2);
		imgbank.put(GameResourcePath.img_overlay_go, loader);
		imgbank.put(GameResourcePath.img_overlay_hourglass, loader);
		imgbank.put(GameResourcePath.img_overlay_paused, loader);
		imgbank.put(GameResourcePath.img_overlay_ready, loader);
		imgbank.put(GameResourcePath.img_overlay_cart, loader);
		imgbank.put(GameResourcePath.img_overlay_portrait0, loader);
		imgbank.put(GameResourcePath.img_overlay_portrait1, loader);
		imgbank.put(GameResourcePath.img_overlay_portrait2, loader);
		imgbank.put(GameResourcePath.img_overlay_portrait3, loader);

		for( int index = 0; index < GameResourcePath.imgcnt_critical; index++ ) {
			imgbank.put(GameResourcePath.img_critical + index, loader.loadBitmap(GameResourcePath.img_critical + index + ".png", 2) );
		}

		// This last reading feeds only the log, so ram is not advanced afterwards.
		ram_new = DeviceUtils.getRemainingMemory();
		ram_used = ram - DeviceUtils.getRemainingMemory();
		Log.d("diet", "memory used (for dependent) : " + ram_used + "mb");
	}
    
    public void loadSounds(SoundBank sndbank) {
    	// Simple sounds are added by key alone; numbered sounds pass a key and an explicit ".ogg"
    	// file name.
    	sndbank.put(GameResourcePath.bgm_main);
		sndbank.put(GameResourcePath.snd_action);
		sndbank.put(GameResourcePath.snd_cutfood1);
		sndbank.put(GameResourcePath.snd_cutfood2);
		sndbank.put(GameResourcePath.snd_cutfruit1);
		sndbank.put(GameResourcePath.snd_cutfruit2);
		sndbank.put(GameResourcePath.snd_bombfloat);
		sndbank.put(GameResourcePath.snd_critical);
		sndbank.put(GameResourcePath.snd_readygo);
		sndbank.put(GameResourcePath.snd_protect);
		sndbank.put(GameResourcePath.snd_timestop);
		sndbank.put(GameResourcePath.snd_dietbomb);
		// Combo sounds cover indices 3 to 10 inclusive: eight entries keyed snd_combo plus "3"
		// through snd_combo plus "10", each file being its key with ".ogg" appended.
		for( int index = 3; index < 11; index++) {
			sndbank.put(GameResourcePath.snd_combo + index, GameResourcePath.snd_combo + index + ".ogg");
		}
		
		for( int index = 0; index < GameResourcePath.sndcnt_ang; index++ ) {
			sndbank.put(GameResourcePath.snd_ang + index, GameResourcePath.snd_ang + index + ".ogg");
		}
    }
    
    /* Activity Result */
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every child screen uses request code 1, so the code is not checked and only resultCode
    	// is forwarded; this includes the banner and clover screens, which did not suspend the
    	// game.
    	super.onActivityResult(requestCode, resultCode, data);
    	game.onDialogClose(resultCode);
    }
    
    /* Etc. */
    
    /* Browser */
    public void pushWebBrowser(String uri) throws Exception {  
		/* it starts a new activity using intent. */
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Hands the parsed URI to whatever activity handles ACTION_VIEW; if none exists,
		// startActivity throws, and the throws clause passes that to the caller.
		i.setData(Uri.parse(uri));
		startActivity(i);
    }

	/* Kakao Talk */
    
	public void pushKakaoLink() {
		
		// The download page URL and app version fill the KakaoLink fields described below, along
		// with the package name, the message text, GameConstants.AppID and UTF-8.
		String strURL = GameConstants.getAppDownloadPage();
		String strAppVer = App.getInstance().getAppVersion();

		try {
	        // @strURL: 앱 미설치 시 문구를 확인하고 해당 페이지로 이동할 수 있는 URL.
	        // @strAppID: 카카오 개발자 페이지에서 등록한 Android property key값.
	        // @strAppVer: 안드로이드 마켓에 등록된 앱의 버전명.
	        // @strAppName: message.pack 파일에 등록한 키값.
	        // @strInstallMsg:  카카오톡이 미설치시 보여주는 확인 alert 메시지.
	        // @CharSet: 캐릭터셋
	        KakaoLink myKakaoLink = new KakaoLink(this, strURL, "callara.diet", strAppVer, "무료한정판 ★앵그리 닌자★ ", GameConstants.AppID, "UTF-8");
	        
	        // When the link is not available, the code calls DebugUtils.throwException; the catch
	        // below turns any exception raised here into a short toast and a printed stack trace.
	        if(myKakaoLink.isAvailable()){
	            startActivity(myKakaoLink.getIntent());
	        }
	        else{
	            DebugUtils.throwException();
	        }
        } catch (Exception e) {
            pushToast("카카오톡을 실행 할 수 없습니다.", false);
            e.printStackTrace();
        }
	}
	
	/* Clover */
	
	public void pushClover() {
		// Opens CloverActivity with request code 1 without suspending the game; its result still
		// reaches game.onDialogClose.
		Intent intent = new Intent(this, CloverActivity.class);	
		startActivityForResult(intent, 1);
	}
}

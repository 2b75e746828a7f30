/*
 * Runs a fixed-step game loop for the current scene, which is looked up in sceneSet by
 * gamedata.scene. start() launches two loops through ThreadEx.invoke: a watchdog that lowers
 * terminateTimer by one frame each tick, and a main loop that refills it on every pass. Each pass
 * of the main loop drains queued touch events, calls onUpdate, posts the draw to the invoker, and
 * then waits on the semaphore until that draw releases it. Touch callbacks only enqueue events, so
 * scene touch handlers run on the loop thread just before that frame's update. bindDisplay and
 * initDrawInvoker must both run before start(). An exception in update or draw shuts the game down
 * and reports the stack trace.
 */
package callara.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import callara.common.action.ActionElement;
import callara.common.action.ActionEx;
import callara.common.action.ActionTouch;
import callara.diet.App;
import callara.diet.GameData;

/**
 * ゲームを制御する為のクラス
 * 継承したクラスを、GameViewに渡す事で使用する
 */
public abstract class Game implements ActionTouch,ActionElement {
	/**
	 * Set by the constructor, so the most recently created Game is the one returned by
	 * getInstance.
	 */
	static Game Instance;
	protected GameData gamedata;
	protected SoundBank sndbank;
	protected Context ctx;
	protected Display display;
	protected SceneSet  sceneSet;
	/**
	 * Integer division gives 16 ms, not 16.67, so the frame budget aims slightly above 60 fps.
	 */
	final int FrameTermUnit = 1000/60;
	final int terminateTimerReset = 1000;	// 1 sec
	/**
	 * Written by both loops: the main loop resets it to 1000 on every pass, and the watchdog
	 * subtracts 16 per tick.
	 */
	protected volatile int terminateTimer;
	/**
	 * Created with zero permits. Each finished draw releases one permit, and the main loop
	 * acquires one per frame.
	 */
	protected Semaphore handle;
	protected volatile boolean isRunning;
	protected boolean isRendering;
	protected volatile boolean isSuspended;
	protected long elapsed;	// 1 unit elapsed time(ms)
	/**
	 * A concurrent queue, because touch callbacks offer events from the input side while the loop
	 * polls them.
	 */
	protected Queue<TouchEvent> touchevent;
	protected DrawableDevice drawableDevice;
	protected ThreadInvoker invoker;
	protected Toast lastPushedToast;	// required when app closed.

	public Game(Context c){
		isRunning = false;
		isRendering = true;
		isSuspended = false;
		invoker=null;
		lastPushedToast = null;
		this.ctx = c;
		this.sceneSet = new SceneSet();
		Game.Instance = this;
		touchevent = new ConcurrentLinkedQueue<TouchEvent>();
	}

	// static
	static Game getInstance(){
		return Game.Instance;
	}

	public boolean isRunning(){
		return this.isRunning;
	}

	protected void report(Exception ex){
		final ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		PrintStream pr = new PrintStream(ostream);
		ex.printStackTrace(pr);
		String msg = new String(ostream.toByteArray());
		App.getInstance().mainActivity.pushDebugPage(msg);
	}
	/**
	 * 描画用スレッドを用意する
	 * 非表示サーフェース領域に描画するため、描画はUIスレッドで行う
	 * 描画完了後、排他ハンドルを開放する
	 */
	public void initDrawInvoker(){
		invoker = new ThreadInvoker(new ActionEx(){
			@Override
			public void work(Object arg) {
			// When rendering is off, the posted work does nothing at all.
			if (isRendering){
					try{
						drawableDevice.beginDraw();
						onDraw();
						drawableDevice.finishDraw();
						// Unblocks the main loop's acquire for this frame.
						handle.release();
					}catch(Exception ex){
						Game.getInstance().shutdown();
						report(ex);
					}
				}
			}
		});

	}

	/**
	 * メインループを開始する
	 * 二重に開始する事はできない
	 */
	public void start() throws IllegalStateException{
		// Rejects a second start while running, and a start before initDrawInvoker.
		if (isRunning) throw new IllegalStateException();
		if (invoker==null) throw new IllegalStateException();
		isRunning = true;
		// Makes the first onUpdate fire onLoaded for the starting scene.
		gamedata.isNavigated = true;
		elapsed = FrameTermUnit;

		// タイムアウト監視
		ThreadEx.invoke(null, new ActionEx(){
			@Override
			public void work(Object arg) {
				terminateTimer = terminateTimerReset;
				while(isRunning){
					ThreadEx.sleep(FrameTermUnit);
					terminateTimer -= FrameTermUnit;
				}
			}
		});

		// メインループ
		ThreadEx.invoke(null, new ActionEx(){
			@Override
			public void work(Object arg) {
				// Created on the loop thread before the first draw is posted, so each release
				// matches this loop's acquire.
				handle = new Semaphore(0,true);	// each frame waits for its own draw
				while(isRunning){
					terminateTimer = terminateTimerReset;
					// While suspended, the loop still refills terminateTimer on each pass, then
					// yields and skips the frame.
					if (isSuspended){
						// 中断中は待機
						ThreadEx.sleep(0);
						continue;
					}

					// タッチされたイベントは基本的に、
					// onDrawの直前に発行したい
					long current = ThreadEx.getCurrentTime();
					long time_begin = current;

					try{
						// アニメーション
						handleTouchEvent();
						// Receives the previous frame's measured cost. It is seeded with 16 by
						// start.
						onUpdate((int)elapsed);
					}catch(Exception ex){
						Game.getInstance().shutdown();
						report(ex);
					}
					current = ThreadEx.getCurrentTime();

					// 描画は別スレで
					invoker.invoke(null);
					try{
						handle.acquire();
					}catch(Exception e){
						e.printStackTrace();
					}

					// cost time
					long time_afterdraw = ThreadEx.getCurrentTime();
					// Covers update plus draw. A 10 ms frame gives a waitfor of 6, so the loop
					// sleeps 6 ms; a 20 ms frame gives -4, so the next frame starts at once.
					elapsed = time_afterdraw-time_begin;

					int waitfor = FrameTermUnit-(int)elapsed;
					if (waitfor>0){
						ThreadEx.sleep(waitfor);
					}
				}

				Log.d("loop","terminated...");
			}
		});
	}

	public void shutdown(){
		// The loop sees this flag and exits after its current pass.
		isRunning = false;
		// Needs gamedata to be bound already.
		BaseScene s = this.sceneSet.get(this.gamedata.scene);
		s.onDestroy();
	}

	public void suspend(){
		isSuspended = true;
	}
	public void resume(){
		isSuspended = false;
	}

	/**
	 * tapされたイベントをAction化して呼び出す
	 * 不明な種類のイベントが来たら処理を打ち切る
	 */
	public void handleTouchEvent(){
		BaseScene scene = this.getCurrentScene();
		if (scene == null) return;
		// Events stay queued while there is no scene or it is not in the foreground, and they are
		// delivered once it returns.
		if (!scene.isForeground()) return;

		synchronized(touchevent){
			// The size is captured on entry, so events added during the drain wait for the next
			// frame.
			int count = touchevent.size();
			while(count-- >0){
				TouchEvent event = touchevent.poll();
				if (event == null) break;
				switch(event.type){
				case TouchEvent.TouchDown:
					scene.onTouchDown(event.pt);
					break;
				case TouchEvent.TouchUp:
					scene.onTouchUp(event.pt);
					break;
				case TouchEvent.TouchMove:
					scene.onTouchMove(event.pt);
					break;
				default:
					// An unknown type has already been polled, so that event is dropped and the
					// rest stay queued.
					return;
				}
			}
		}
	}

	public void clearTouchEvent(){
		touchevent.clear();
	}

	/**
	 * 毎フレーム呼び出される(画面の描画)
	 */
	@Override
	public void onDraw(){
		BaseScene s =this.getCurrentScene();
		if (s!= null && s.isForeground()){
			s.onDraw();
		}
	}

	/**
	 * フレーム毎にアニメーションを進める
	 * アニメーションのデータ、スプライト表示などもこの辺で処理する
	 */
	@Override
	public void onUpdate(int elapsed){
		BaseScene s =this.getCurrentScene();
		if (s == null) return;

		if (gamedata.isNavigated){
			// Fires once after each navigation, even if the scene is not in the foreground.
			s.onLoaded();	// 読み込み後に一度発生
			gamedata.isNavigated = false;
		}

		if (s.isForeground()){
			gamedata.aniset.update();
			// The elapsed argument is ignored here: scenes always advance by one fixed frame.
			s.onUpdate(FrameTermUnit);	// アニメーションは1フレーム単位で更新する
		}
	}

	protected BaseScene getCurrentScene(){
		// Returns null until bindDisplay has supplied gamedata.
		return (sceneSet==null || gamedata==null)?
				null:sceneSet.get(gamedata.scene);
	}

	public void bindDisplay(Display display){
		this.display = display;
		this.drawableDevice = display;
		// gamedata and sndbank come from App here, which is why this must precede start.
		gamedata = App.getInstance().data;
		sndbank = App.getInstance().sndbank;
		this.sceneSet.bindDisplay(display);
	}

	@Override
	public void onTouchDown(PointF p) {
		touchevent.offer(new TouchEvent(TouchEvent.TouchDown,p));
	}

	@Override
	public void onTouchUp(PointF p) {
		touchevent.offer(new TouchEvent(TouchEvent.TouchUp,p));
	}

	@Override
	public void onTouchMove(PointF p) {
		touchevent.offer(new TouchEvent(TouchEvent.TouchMove,p));
	}

	public void onBackPressed(){
		// 戻るボタンが押された --> シーンの操作
		// 重要なシーンでは非表示にする事ができる
		BaseScene scene = this.getCurrentScene();

		EventArgs args = new EventArgs();
		// There is no null check here, so a current scene is required.
		scene.onBackPressed(args);
		if (!args.isHandled){
			// Subclasses supply the fallback, for example closing the app.
			this.onBackIsNotHandled();
		}
	}

	/**
	 * ゲーム中のメニュー選択 --> ボタン情報付きのダイアログ
	 */
	public void onMenuPressed(){
		BaseScene scene = this.getCurrentScene();

		EventArgs args = new EventArgs();
		scene.onMenuPressed(args);
		if (!args.isHandled){
			this.onMenuIsNotHandled();
		}
	}

	/**
	 * ダイアログからの結果を各シーンに送信する
	 */
	public void onDialogClose(int result){
		BaseScene scene = this.getCurrentScene();
		if (scene == null) return;
		scene.onDialogClose(result);
	}

	protected void pushToast(String msg,boolean isLong){
		Toast t = Toast.makeText(this.ctx,msg, isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		t.show();
		// Remembered so popToast can cancel it.
		this.lastPushedToast = t;
	}

	protected void popToast(){
		if (this.lastPushedToast!=null){
			this.lastPushedToast.cancel();
			this.lastPushedToast = null;
		}
	}

	/**
	 * 戻るボタンが処理されなかった時に実行される
	 */
	protected abstract void onBackIsNotHandled();

	/**
	 * メニューが処理されなかった時に呼び出される
	 */
	protected abstract void onMenuIsNotHandled();

	/**
	 * サーフェースが隠れた時、もしくは一時中断された時に発生
	 */
	protected abstract void onPaused();

	/**
	 * サーフェースが表示された時に発生
	 */
	protected abstract void onResumed();
}

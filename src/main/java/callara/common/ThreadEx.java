package callara.common;

import callara.common.action.ActionEx;
import callara.common.action.ActionEx2;

/**
 * スレッドを扱う為のユーティリティ
 */
public class ThreadEx {
	private ThreadEx(){}

	/**
	 * 新しいスレッドで処理を実行する
	 */
	public static void invoke(final Object arg,final ActionEx act){
		new Thread(new Runnable(){
			@Override
			public void run() {
				act.work(arg);
			}
		}).start();
	}

	/**
	 * 新しいスレッドで処理を実行する(呼び出した時刻を渡す)
	 */
	public static void invoke(final Object arg,final ActionEx2 act){
		final long time = getCurrentTime();
		new Thread(new Runnable(){
			@Override
			public void run() {
				act.work(time,arg);
			}
		}).start();
	}

	public static void sleep(long ms){
		try{
			Thread.sleep(ms);
		}catch(InterruptedException e){
		}
	}

	/**
	 * 現在時刻(ms)
	 */
	public static long getCurrentTime(){
		return System.currentTimeMillis();
	}
}

/*
 * Wraps the system Vibrator in a single static instance. init must be called with a Context before
 * getInstance is used. Until then, getInstance returns null.
 */
package callara.common;

import android.content.Context;
import android.os.Vibrator;

/**
 * バイブを使うためのインターフェース
 *
 */
public class VibratorHandle {
	private static VibratorHandle Instance;
	private Vibrator v;
	private VibratorHandle(Context context){
		this.v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE );
	}

	/**
	 * インスタンスを生成する
	 * @param c
	 */
	public static void init(Context c){
		// Each call replaces the previous instance.
		Instance = new VibratorHandle(c);
	}

	/**
	 * VibratorHandleのインスタンスを取得する
	 * @return
	 */
	public static VibratorHandle getInstance(){
		return Instance;
	}

	/**
	 * バイブを使う
	 * @param time
	 */
	public void vibrate(long time){
		// The time is the vibration length in milliseconds, as the Vibrator API takes it.
		v.vibrate(time);
	}
}

/*
 * Persists a subclass's fields in a SharedPreferences file named by the given id. Subclasses write
 * their values in onSave and read them in onLoad, and they call load themselves. save(false)
 * commits at once. save(true) hands the work to a ThreadInvoker, whose action calls save(false).
 */
package callara.common;

import android.content.Context;
import android.content.SharedPreferences;

import callara.common.action.ActionEx;

/**
 * 保存用のデータを管理するクラス
 *
 */
public abstract class Storage {
	private final String prefid;
	private final ThreadInvoker invoker;
	private final Context ctx;

	public Storage(String id,Context ctx){
		this.prefid = id;
		this.ctx = ctx;
		// The deferred path ends in the same synchronous save(false) as a direct call.
		this.invoker = new ThreadInvoker(new ActionEx(){
			@Override
			public void work(Object arg) {
				save(false);
			}});
	}

	/**
	 * 各変数を保存する(SharedPreferences)
	 * @param invoke true: その場では保存せず、ハンドラ経由で後から保存する
	 */
	public void save(boolean invoke){
		if (invoke){
			invoker.invoke(null);
		}else{
			SharedPreferences p = getPref();
			SharedPreferences.Editor e = p.edit();
			onSave(e);
			// commit writes synchronously, so save(false) returns only after the write finishes.
			e.commit();
		}
	}

	/**
	 * SharedPreferencesの内容をロードする
	 */
	protected void load(){
		SharedPreferences p = getPref();
		onLoad(p);
	}

	private SharedPreferences getPref(){
		// Load and save both use this one private file, so values written by onSave are the ones
		// onLoad reads.
		SharedPreferences p = ctx.getSharedPreferences(prefid,Context.MODE_PRIVATE);
		return p;
	}
	/**
	 * SharedPreferencesからデータを取得する
	 */
	protected abstract void onLoad(SharedPreferences p);
	/**
	 * SharedPreferencesにデータを保存する
	 * @param e
	 */
	protected abstract void onSave(SharedPreferences.Editor e);
}

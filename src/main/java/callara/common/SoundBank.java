/*
 * Maps ids to asset descriptors and creates one MediaPlayer per id on its first play, then reuses
 * it by seeking back to zero. Each player is paired with the time of its latest play. A one-shot
 * play starts a timer that pauses the player after a fraction of its duration, but only if no
 * later play or release has changed that time. bindAsset must be called before put. The volume
 * applies to existing players and to ones created later.
 */
package callara.common;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callara.common.action.ActionEx2;

/**
 * サウンドリソースを管理するクラス
 *
 */
public class SoundBank {
	/**
	 * item1 is the player, and item2 is the start time of its latest play, or -1 after release.
	 */
	Map<String,Tuple<MediaPlayer,Long>> players;
	Map<String,AssetFileDescriptor> sounds;
	protected AssetManager asset;
	protected float volume;

	public SoundBank(){
		Log.d("diet","SoundBank.ctor()");
		this.volume = 1.0f;
		players  = new ConcurrentHashMap<String,Tuple<MediaPlayer,Long>>();
		sounds = new ConcurrentHashMap<String,AssetFileDescriptor>();
	}

	/**
	 * AssetManagerをバインドする
	 * @param asset
	 */
	public void bindAsset(AssetManager asset){
		this.asset = asset;
	}

	/**
	 * 音声ファイルを登録する
	 * @param path 音声ファイルのパス
	 * @return
	 */
	public boolean put(String path){
		// The path doubles as the id.
		return this.put(path,path);
	}

	/**
	 * 音声ファイルを登録する
	 * @param id サウンドを再生する際に、対応づけるID
	 * @param path 音声ファイルのパス
	 * @return
	 */
	public boolean put(String id,String path){
		boolean rv=false;
		try{
			AssetFileDescriptor fd = asset.openFd(path);
			// Registering an id again replaces its descriptor. An IOException leaves the map
			// unchanged and returns false.
			this.sounds.put(id,fd);
			rv = true;
		}catch(IOException e){
			e.printStackTrace();
		}
		return rv;
	}

	/**
	 * 音声ファイルを再生する
	 * @param id 再生する音声のID
	 * @param isLooping ループする場合
	 * @return
	 */
	public boolean play(String id,boolean isLooping){
		// ループしない場合は75%だけ再生する
		return this.play(id,isLooping,0.75f);
	}

	/**
	 * 音声ファイルを再生する
	 * @param id 再生する音声のID
	 * @param isLooping ループする場合
	 * @param playRatio 一定時間再生するなら、再生する割合
	 * @return
	 */
	public boolean play(String id,boolean isLooping,final float playRatio){
		AssetFileDescriptor fd = sounds.get(id);
		// Unregistered ids are not played.
		if (fd == null) return false;
		boolean rv=true;
		try{
			// タイミングを見てplayerを切り替える時
			// --> setDataSourceするより、seekToで使いまわした方が良い
			// 但し同時再生などは不可能
			MediaPlayer p;
			Tuple<MediaPlayer,Long> t;
			if (!players.containsKey(id)){
				p = new MediaPlayer();
				p.setAudioStreamType(AudioManager.STREAM_MUSIC);
				p.setDataSource(fd.getFileDescriptor(),
						fd.getStartOffset(), fd.getLength());

				t = new Tuple<MediaPlayer,Long>(p,0L);
				players.put(id,t);
				p.prepare();
				p.setVolume(this.volume, this.volume);
				// Always looping. One-shot playback is cut off by the timer below instead.
				p.setLooping(true);
				Log.d("diet","added new MediaPlayer: " + id);
			}else{
				t = players.get(id);
				p = t.item1;
			}
			t.item2 = ThreadEx.getCurrentTime();

			// One player per id means a replay restarts the sound; two copies cannot overlap.
			if (p.isPlaying()) p.pause();
			p.seekTo(0);
			p.start();

			if (!isLooping){
				// 再生率分待機してSEのループ再生を防ぐ
				// メモ：Objectを再生状況に応じて個別に扱いたい
				final int duration = p.getDuration();	// read while p is live: a release may come first
				ThreadEx.invoke(new Object[]{t,t.item2,playRatio}, new ActionEx2(){
					@Override
					public void work(long begintime,Object arg) {
						Object args[] = (Object[])arg;
						Tuple<MediaPlayer,Long> _t = (Tuple<MediaPlayer,Long>)args[0];
						Float ratio = (Float)args[2];

						MediaPlayer _p = _t.item1;
						long elapsed = ThreadEx.getCurrentTime()-begintime;
						// With a duration of 2000 ms and a ratio of 0.75 the target is 1500 ms, so
						// a timer that starts 20 ms after begintime sleeps 1480 ms.
						long sleep = (long)(duration*ratio)-elapsed;
						if (sleep>0) ThreadEx.sleep(sleep);

						long playstart = (Long)args[1];
						synchronized(_t){
							// A replay inside the window writes a new stamp and release writes -1,
							// so a stale timer never pauses the newer playback.
							if (_t.item2 == playstart) _p.pause();
						}
					}
				});

			}
		}catch(Exception e){
			rv = false;
			e.printStackTrace();
		}

		return rv;
	}

	/**
	 * 再生中の音声ファイルを停止する
	 * @param id 停止対象のID
	 */
	public void stop(String id){
		if (players.containsKey(id)){
			Tuple<MediaPlayer,Long> t = players.get(id);
			// Pauses rather than stops, so play can restart the same player.
			t.item1.pause();
		}
	}

	/**
	 * SEなど特殊用途に使用した音声ファイルを解放する
	 * @param id 再生対象のID
	 */
	public void release(String id){
		if (players.containsKey(id)){
			// Removed from the map so that the next play builds a fresh player.
			Tuple<MediaPlayer,Long> t = players.remove(id);
			synchronized(t){
				t.item2 = -1L;	// a pending pause passes it by
				t.item1.stop();
				t.item1.release();
			}
			Log.d("diet","released MediaPlayer: " + id);
		}
	}

	/**
	 * 全ての音声ファイルの再生量を調整する
	 * @param v 再生量 <= 1.0f
	 */
	public void setVolume(float v){
		// Stored so that players created later start at this volume.
		volume = v;

		Iterator<String> h = players.keySet().iterator();
		while(h.hasNext()){
			String key = h.next();
			Tuple<MediaPlayer,Long> p=players.get(key);
			p.item1.setVolume(v, v);
		}
	}

	/**
	 * 音声ファイルの再生量を返す
	 * @return 現在の再生量
	 */
	public float getVolume(){
		return volume;
	}

	/**
	 * ID単位で再生中かどうか確認する
	 * @param id
	 * @return true: 再生中
	 */
	public boolean isPlaying(String id){
		Tuple<MediaPlayer,Long> t = players.get(id);
		if (t==null) return false;
		MediaPlayer p = t.item1;
		return p.isPlaying();
	}
}

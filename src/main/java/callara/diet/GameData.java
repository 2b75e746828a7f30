/*
 * Keeps the game's runtime state and persists part of it through the Storage save and load hooks.
 * The constructor builds the animator set and score holder, resets the transient fields with
 * clear, then loads stored values over them. Only scene, the shop pick, render count, push
 * message, notification flag and sound settings are written; the other fields live only in memory.
 */
package callara.diet;

import android.content.Context;
import android.content.SharedPreferences;

import callara.common.Storage;
import callara.common.animator.AnimatorSet;

public class GameData extends Storage {


    public boolean isClosing = false;
    public boolean isNavigated = false;
    public int shopItemPick = 0x00000000;
    public int scene = GameSceneType.Init;
    public int savedscene = GameSceneType.Init;
    public int renderCount = 0;
    public String c2dmMsg = null;
    public boolean isNotified = false;
    public boolean isSoundOn = true;
    public float volume = 1.0f;

    public int playingCharacter = 0;
    public int playingNinja = 0;

    public boolean isNoticeShown = false;

    public boolean isPlayingGame = false;

    public long lastReplyDialogPushedTime = 0L;
    public boolean isPushingBanner = false;

    public AnimatorSet aniset;
    public GameScore score;

    /**
     * aniset must exist before clear() runs, since clear calls aniset.clear(); load comes last so
     * stored values replace the defaults.
     */
    public GameData(String prefID, Context context) {
        super(prefID, context);
        this.aniset = new AnimatorSet();
        this.score = new GameScore();
        clear();
        load();
    }

    /**
     * Leaves sound settings, the push message, the notification flag and the score untouched.
     */
    public void clear() {
        isClosing = false;
        aniset.clear();
        shopItemPick = 0x00000000;
        scene = GameSceneType.Init;
        savedscene = GameSceneType.Init;
        renderCount = 0;

    }


    @Override
    protected void onSave(SharedPreferences.Editor editor) {
        // The current scene is stored under "savedscene", so it becomes the next session's
        // savedscene rather than its scene.
        editor.putInt("savedscene", scene);
        // shopItemPick is stored under the key "flag", and onLoad must read that same key.
        editor.putInt("flag", shopItemPick);
        editor.putInt("renderCount", renderCount);
        editor.putString("c2dmMsg", c2dmMsg);
        editor.putBoolean("isNotified", isNotified);
        editor.putBoolean("isSoundOn", isSoundOn);
        editor.putFloat("volume", volume);
    }

    @Override
    protected void onLoad(SharedPreferences pref) {
        // After loading, play always restarts at Init; the stored scene is only kept in
        // savedscene.
        scene = GameSceneType.Init;
        savedscene = pref.getInt("savedscene", GameSceneType.Init);
        shopItemPick = pref.getInt("flag", 0x00000000);
        renderCount = pref.getInt("renderCount", 0);
        c2dmMsg = pref.getString("c2dmMsg", null);
        isNotified = pref.getBoolean("isNotified", false);
        isSoundOn = pref.getBoolean("isSoundOn", true);
        volume = pref.getFloat("volume", 1.0f);
    }


}

/*
 * Keeps the player's persistent state in public fields and maps it to and from Android
 * SharedPreferences through the onSave and onLoad hooks of Storage. The constructor sets starting
 * values and then calls load(). Each field is written and read under its own string key, and the
 * load default matches its starting value.
 */
package callara.diet;

import android.content.Context;
import android.content.SharedPreferences;

import callara.common.Storage;

public class GameStorage extends Storage {

    public boolean isAgreed = false;
    public boolean isIntroFirst = true;

    public boolean unlock_char1 = false;
    public boolean unlock_char2 = false;
    public boolean unlock_char3 = false;

    /**
     * The array has four slots, but only slots 1 to 3 are saved and loaded; slot 0 keeps Java's
     * default false.
     */
    public boolean[] unlock_ninja;

    public String c2dmkey = "";

    public Items items = new Items();
    public long highScore;

    public long lastplayedtime1 = 0L;
    public long lastplayedtime2 = 0L;
    public long lastplayedtime3 = 0L;

    public GameStorage(String prefID, Context context) {
        super(prefID, context);
        // The items and the ninja array are set up before load() runs, because onLoad writes into
        // both.
        for(int i = 0; i < items.count(); i++) items.set(i, 0);
        unlock_ninja = new boolean[4];
        for(int i = 1; i < 4; i++) unlock_ninja[i] = false;
        load();
    }

    /**
     * Spends one of item idx if any remain. With 2 stored, it sets 1 and returns true; with 0 or
     * less, it changes nothing and returns false. It does not save, and an out-of-range idx throws
     * from Items.
     */
    public boolean tryUseItem(int idx) {
        int num = items.get(idx);
        if(num > 0) {
            items.set(idx, num-1);
            return true;
        }
        return false;
    }

    @Override
    protected void onSave(SharedPreferences.Editor editor) {
        editor.putBoolean("isAgreed", isAgreed);
        editor.putBoolean("isIntroFirst", isIntroFirst);
        editor.putBoolean("unlock_char1", unlock_char1);
        editor.putBoolean("unlock_char2", unlock_char2);
        editor.putBoolean("unlock_char3", unlock_char3);
        // Keys are built as unlock_ninja1 to unlock_ninja3 and items0 to items3. onLoad must build
        // the same strings, or the saved values come back as defaults.
        for(int i = 1; i < 4; i++) editor.putBoolean("unlock_ninja" + i, unlock_ninja[i]);
        editor.putString("c2dmkey", c2dmkey);

        for(int i = 0; i < items.count(); i++)
            editor.putInt("items" + i, items.get(i));

        editor.putLong("highScore", highScore);

        editor.putLong("lastplayedtime1", lastplayedtime1);
        editor.putLong("lastplayedtime2", lastplayedtime2);
        editor.putLong("lastplayedtime3", lastplayedtime3);
    }

    @Override
    protected void onLoad(SharedPreferences pref) {
        isAgreed = pref.getBoolean("isAgreed", false);
        isIntroFirst = pref.getBoolean("isIntroFirst", true);
        unlock_char1 = pref.getBoolean("unlock_char1", false);
        unlock_char2 = pref.getBoolean("unlock_char2", false);
        unlock_char3 = pref.getBoolean("unlock_char3", false);
        for(int i = 1; i < 4; i++) unlock_ninja[i] = pref.getBoolean("unlock_ninja"+i, false);
        c2dmkey = pref.getString("c2dmkey", "");
        for(int i = 0; i < items.count(); i++)
            items.set(i, pref.getInt("items" + i, 0));

        highScore = pref.getLong("highScore", 0L);

        lastplayedtime1 = pref.getLong("lastplayedtime1", 0L);
        lastplayedtime2 = pref.getLong("lastplayedtime2", 0L);
        lastplayedtime3 = pref.getLong("lastplayedtime3", 0L);
    }
}

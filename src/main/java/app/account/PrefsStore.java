package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnovan.project502.android.Application.ROKApplication;

/**
 * The type Prefs store.
 */
public final class PrefsStore {

    /**
     * Returns null for a null context, so every caller checks the result.
     */
    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = null;
        if (context != null) {
            // All app preferences in this class share this one private file.
            prefs = context.getSharedPreferences(
                "ChitChat_Pref", android.content.Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Gets pref string.
     *
     * @param key      the key
     * @param defValue the def value
     *
     * @return the pref string
     */
    public static String getPrefString(String key, String defValue) {
        // When no preferences are available this returns an empty string, not defValue.
        String value = "";
        SharedPreferences pref = getPrefs(ROKApplication.instance.getApplicationContext());
        if (pref != null) {
            value = pref.getString(key, defValue);
        }
        return value;
    }

    /**
     * Put pref boolean.
     *
     * @param key   the key
     * @param value the value
     */
    public static void putPrefBoolean(String key, boolean value) {
        SharedPreferences pref = getPrefs(ROKApplication.instance.getApplicationContext());
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);
            // apply() updates memory at once and writes to disk in the background.
            editor.apply();
        }
    }

    /**
     * Put pref string.
     *
     * @param key   the key
     * @param value the value
     */
    public static void putPrefString(String key, String value) {
        SharedPreferences pref = getPrefs(ROKApplication.instance.getApplicationContext());
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            // The value is visible to readers as soon as apply() returns.
            editor.putString(key, value).apply();
            editor.apply();
        }
    }
}

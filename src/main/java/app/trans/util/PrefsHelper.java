/*
 * Lazily created singleton that wraps a single SharedPreferences file named "pap_trans_sdk". init
 * must run with a context before any getter or putter, because prefs stays null until then. Writes
 * use apply, so later reads in the same process see them at once while the disk write finishes in
 * the background.
 */
package app.trans.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsHelper {
    private SharedPreferences prefs;
    private static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }

        return instance;
    }

    public long getLong(String key, long defVal) {
        return this.prefs.getLong(key, defVal);
    }

    public void init(Context context) {
        // Mode 0 opens the file as private to the app; calling init again replaces the preferences
        // object.
        this.prefs = context.getSharedPreferences("pap_trans_sdk", 0);
    }

    public Set<String> getStringSet(String key, Set<String> defVal) {
        return this.prefs.getStringSet(key, defVal);
    }

    public void putString(String key, String val) {
        this.prefs.edit().putString(key, val).apply();
    }

    public void putStringSet(String key, Set<String> val) {
        this.prefs.edit().putStringSet(key, val).apply();
    }

    public String getString(String key, String defVal) {
        return this.prefs.getString(key, defVal);
    }

    public void putLong(String key, long val) {
        this.prefs.edit().putLong(key, val).apply();
    }
}

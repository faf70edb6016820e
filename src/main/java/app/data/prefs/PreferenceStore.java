package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.d;

/**
 * Key-value store of the shell over SharedPreferences.
 */
public class PreferenceStore {
    private static final String NAME = "ysdk_preference_store";

    private static SharedPreferences prefs() {
        return d.k().e().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The stored value as it was put (an Integer for put(String,int)); null when missing.
     */
    public static Object get(String key) {
        return prefs().getAll().get(key);
    }
}

package app.storage.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.device.util.ContextHolder;

/**
 * Preference helpers; the key-only forms use the application's default preferences.
 */
public class PrefUtil {

    public static boolean getBoolean(SharedPreferences sp, String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static String getString(SharedPreferences sp, String key, String def) {
        return sp.getString(key, def);
    }

    public static int getInt(SharedPreferences sp, String key, int def) {
        return sp.getInt(key, def);
    }

    public static Object get(String key, Object def) {
        Object value = prefs().getAll().get(key);
        return value != null ? value : def;
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    private static SharedPreferences prefs() {
        ContextHolder.checkContext();
        return PreferenceManager.getDefaultSharedPreferences(ContextHolder.appContext);
    }
}

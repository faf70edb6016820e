package c.l.o;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the telemetry SDK. The app runs in one process, so the plain preferences file serves.
 */
public class MultiprocessSharedPreferences {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}

/*
 * Reports whether an active network exists and is marked available, using the application context.
 * The result is false when the connectivity service or the active network is absent.
 */
package app.trans.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService("connectivity");
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // isAvailable is checked rather than isConnected, so a network that is available but
            // still connecting counts as true.
            return networkInfo == null ? false : networkInfo.isAvailable();
        }
    }
}

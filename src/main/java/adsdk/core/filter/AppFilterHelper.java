package adsdk.core.filter;

/**
 * Defaults of an AppFilterListener's config calls: no int or long config, nothing to do at init.
 */
public class AppFilterHelper {
    public static int getIntConfig(AppFilterListener listener, int type) {
        return 0;
    }

    public static void onInit(AppFilterListener listener) {
    }

    public static long getLongConfig(AppFilterListener listener, int type) {
        return 0L;
    }
}

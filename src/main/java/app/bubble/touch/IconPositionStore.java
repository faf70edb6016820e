/*
 * Persists each package's icon position, close count and no-more-tips value in PreferenceStore.
 * Each key is a fixed prefix followed directly by the package name.
 */
package app.bubble.touch;

import app.data.prefs.PreferenceStore;

public class IconPositionStore {
    public static void setViewPosition(String packageName, int x, int y) {
        putInt("YSDK_ICON_VIEW_X" + packageName, x);
        putInt("YSDK_ICON_VIEW_Y" + packageName, y);
    }

    private static void putInt(String key, int value) {
        PreferenceStore.put(key, value);
    }

    /**
     * A missing or non-Integer value reads as -1, so a stored -1 cannot be told apart from an
     * unset position.
     */
    private static int getInt(String key) {
        Object obj = PreferenceStore.get(key);
        if (obj instanceof Integer) {
            return (int) obj;
        }
        return -1;
    }

    public static int getViewX(String packageName) {
        return getInt("YSDK_ICON_VIEW_X" + packageName);
    }

    public static int getViewY(String packageName) {
        return getInt("YSDK_ICON_VIEW_Y" + packageName);
    }

    public static void setCloseCount(String packageName, int closeCount) {
        PreferenceStore.put("YSDK_ICON_CLOSE_COUNT" + packageName, closeCount);
    }

    /**
     * An unset count reads as 0, unlike the position and no-more-tips getters.
     */
    public static int getCloseCount(String packageName) {
        Object obj = PreferenceStore.get("YSDK_ICON_CLOSE_COUNT" + packageName);
        if (obj instanceof Integer) {
            return (int) obj;
        }
        return 0;
    }

    public static void setNoMoreTips(String packageName, int noMoreTips) {
        PreferenceStore.put("YSDK_ICON_CLOSE_NO_MORE_TIPS" + packageName, noMoreTips);
    }

    /**
     * An unset value reads as -1, the same sentinel the position getters use.
     */
    public static int getNoMoreTips(String packageName) {
        Object obj = PreferenceStore.get("YSDK_ICON_CLOSE_NO_MORE_TIPS" + packageName);
        if (obj instanceof Integer) {
            return (int) obj;
        }
        return -1;
    }
}

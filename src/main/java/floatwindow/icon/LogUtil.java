package floatwindow.icon;

import ysdk.plugin.internal.core.module.icon.menu.RedPointManager;

public class LogUtil {

    /**
     * A tab was shown: its red point counts as seen, and the icon's dot follows.
     */
    public static void logTab(String redPointId, String lastTs) {
        RedPointManager.markSeen(redPointId, lastTs);
        FloatIconManager.getInstance().notifyStateChange();
    }
}

package app.network;

import android.content.Context;
import android.os.Build;

/**
 * 设备与屏幕信息：屏幕方向（1 竖屏，2 横屏，即 Configuration.orientation）与机型。
 */
public class ScreenSideResolver {

    public static int getSide(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}

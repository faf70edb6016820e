package app.network.notch.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import app.network.notch.NotchDetector;
import app.network.notch.NotchInfo;

/**
 * 通用刘海检测：API 28 起读 Activity 窗口的 DisplayCutout，取各遮挡区域的并集。
 * 厂商检测器覆盖 vendorNotchSize，读不到时回落到这里。
 */
public class GenericNotchDetector implements NotchDetector {

    @Override
    public NotchInfo detect(Context context) {
        try {
            int[] size = vendorNotchSize(context);
            if (size != null && size[0] > 0 && size[1] > 0) {
                return fromSize(context, size[0], size[1]);
            }
        } catch (Throwable e) {
            // the vendor API is not on this device
        }
        return detectCutout(context);
    }

    /**
     * Notch width and height in px, in portrait, from the vendor's own API; null when it has none.
     */
    protected int[] vendorNotchSize(Context context) throws Exception {
        return null;
    }

    private NotchInfo detectCutout(Context context) {
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return new NotchInfo();
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return new NotchInfo();
        }
        Rect rect = new Rect();
        for (Rect r : cutout.getBoundingRects()) {
            rect.union(r);
        }
        return new NotchInfo(rect);
    }

    /**
     * A notch centred on the top edge in portrait; in landscape it is on the left edge.
     */
    private NotchInfo fromSize(Context context, int width, int height) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int top = (dm.heightPixels - width) / 2;
            return new NotchInfo(new Rect(0, top, height, top + width));
        }
        int left = (dm.widthPixels - width) / 2;
        return new NotchInfo(new Rect(left, 0, left + width, height));
    }

    /**
     * Reads a dimen of the system's resources by name; 0 when it is missing.
     */
    protected static int systemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

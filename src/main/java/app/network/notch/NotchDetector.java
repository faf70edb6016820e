/*
 * Contract for reporting a screen notch's presence and bounds for a Context.
 */
package app.network.notch;

import android.content.Context;

/**
 * 刘海屏检测接口。
 */
public interface NotchDetector {
    NotchInfo detect(Context context);
}

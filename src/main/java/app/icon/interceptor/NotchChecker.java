/*
 * Contract for clamping an icon location around a notch and exposing the resulting usable area.
 */
package app.icon.interceptor;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface NotchChecker {
    Rect getRect();

    boolean intercept(View target, Point location, boolean move);
}

/*
 * Adjusts a proposed icon location in place so the icon avoids a display notch and stays on
 * screen. intercept gets a detector from the subclass, detects the notch, then clamps left/right
 * in landscape or top/bottom in portrait. It returns true only when a notch was found and both
 * target and location are non-null. Each pass also rewrites edgeRect, the usable area with the
 * notch band removed, which getRect returns. Subclasses choose the detector and, through
 * isEdgeEnabled, whether clamping depends on the notch's side.
 */
package app.icon.interceptor;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.d;

import app.bubble.touch.BubbleItem;
import app.image2.DensityUtils;
import app.network.ScreenSideResolver;
import app.network.notch.NotchDetector;
import app.network.notch.NotchInfo;
import app.storage.file.Logger;

public abstract class AbstractIconInterceptor implements NotchChecker {

    private d sdkHost;

    /**
     * A single shared instance, overwritten on every clamp pass. getRect returns this same object,
     * which stays all zero until a notch is handled.
     */
    private Rect edgeRect = new Rect();

    public AbstractIconInterceptor(@NonNull d sdkHost) {
        this.sdkHost = sdkHost;
    }

    protected abstract NotchDetector getNotchInfo();

    /**
     * Used when the notch is on the right. If the icon overlaps the notch vertically, its right
     * side is pushed to the notch's left: with notch left 1920 and width 100, x 1850 becomes 1820.
     * Otherwise only x at or below 0 is set to 0.
     */
    private void clampLeftEdge(Rect notchRect, View target, Point location) {
        if (isInsideVertical(location, notchRect, target)) {
            if (location.x > (notchRect.left - target.getWidth())) {
                location.x = notchRect.left - target.getWidth();
            } else if (location.x <= 0) {
                location.x = 0;
            }
        } else if (location.x <= 0) {
            location.x = 0;
        }
    }

    /**
     * Keeps the same margin on both sides, wherever the notch is. With screen 2000, notch 80 and
     * icon 100, x 50 becomes 80 and x 1900 becomes 1820.
     */
    private void clampHorizontal(int screenWidth, View target, Point location, int notchWidth) {
        Logger.info("AbstractIconViewInterceptor", "modifyLocationX width = " + notchWidth);

        if (location.x <= notchWidth) {
            location.x = notchWidth;
            return;
        } else if (location.x > (screenWidth - notchWidth - target.getWidth())) {
            location.x = screenWidth - notchWidth - target.getWidth();
            return;
        }
    }

    /**
     * Uses the BubbleItem icon width when the target is one, else the measured width. The clamps
     * themselves use getWidth().
     */
    private boolean isInsideHorizontal(Point location, Rect rect, View target) {
        int targetWidth = target.getMeasuredWidth();
        if (target instanceof BubbleItem) {
            targetWidth = ((BubbleItem) target).getIconWidth();
        }
        return ((location.x > rect.left - targetWidth && (location.x < rect.right)));
    }

    /**
     * Bounds are strict: with rect top 0, bottom 80 and icon height 100, only y from -99 to 79
     * counts as overlapping.
     */
    private boolean isInsideVertical(Point location, Rect rect, View target) {
        int targetHeight = target.getMeasuredHeight();
        if (target instanceof BubbleItem) {
            targetHeight = ((BubbleItem) target).getIconHeight();
        }
        return ((location.y > rect.top - targetHeight && (location.y < rect.bottom)));
    }

    /**
     * In portrait, the notch height becomes the top margin and edgeRect loses that much at the
     * bottom. With edges enabled and not moving, the top margin applies only when the icon
     * overlaps the notch horizontally; otherwise only the bottom is clamped.
     */
    private void applyTopBottom(int screenWidth, int screenHeight, Rect rect, View target, Point location, boolean move) {

        edgeRect.left = 0;
        edgeRect.top = 0;
        edgeRect.right = screenWidth;
        int navigationHeight = rect.bottom - rect.top;
        edgeRect.bottom = screenHeight - navigationHeight;
        if (!isEdgeEnabled() || move) {
            clampVertical(screenHeight, target, location, navigationHeight);
        } else {
            if (isInsideHorizontal(location, rect, target)) {
                clampVertical(screenHeight, target, location, navigationHeight);
            } else if (location.y > screenHeight - target.getHeight()) {
                location.y = screenHeight - target.getHeight();
            }
        }
    }

    /**
     * With notch 80, screen 1000 and icon 100, y 20 becomes 80 and y 950 becomes 900.
     */
    private void clampVertical(int screenHeight, View target, Point location, int navigationHeight) {
        if (location.y <= (navigationHeight)) {
            location.y = navigationHeight;
        } else if (location.y > screenHeight - target.getHeight()) {
            location.y = (screenHeight - target.getHeight());
        }
    }

    /**
     * In landscape, edgeRect always loses the notch width on its right side. In edge mode, a notch
     * rect whose left is 0 is handled as a left-side notch.
     */
    private void applyLeftRight(int screenWidth, int screenHeight, Rect rect, View target, Point location, boolean move) {
        int navigationWidth = rect.right - rect.left;
        edgeRect.left = 0;
        edgeRect.top = 0;
        edgeRect.right = (screenWidth - navigationWidth);
        edgeRect.bottom = screenHeight;
        if (!isEdgeEnabled() || move) {
            clampHorizontal(screenWidth, target, location, navigationWidth);
        } else {
            if (rect.left == 0) { // notch 在左边
                clampRightEdge(screenWidth, rect, target, location, navigationWidth);
            } else { // notch 在右边
                clampLeftEdge(rect, target, location);
            }
        }
    }

    /**
     * Without vertical overlap, x is only capped at screenWidth minus icon width. With overlap, x
     * below the notch width is raised to it; for example, 30 becomes 80 for an 80-wide notch.
     */
    private void clampRightEdge(int screenWidth, Rect notchRect, View target, Point location, int notchWidth) {
        if (!isInsideVertical(location, notchRect, target)) {
            if (location.x <= screenWidth - target.getWidth()) {
                return;
            }
        } else if (location.x < notchWidth) {
            location.x = notchWidth;
            return;
        } else if (location.x <= screenWidth - target.getWidth()) {
            return;
        }
        location.x = screenWidth - target.getWidth();
    }

    /**
     * Any orientation other than landscape or portrait leaves location and edgeRect unchanged, yet
     * intercept still returns true.
     */
    private void applyNotch(View target, int ori, NotchInfo navigationInfo, Point location, boolean move) {
        Rect rect = navigationInfo.getRect();
        int screenWidth = DensityUtils.getDecorViewWidth(sdkHost.b());
        int screenHeight = DensityUtils.getDecorViewHeight(sdkHost.b());
        Logger.info("AbstractIconViewInterceptor", "ori = " + ori);
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            applyLeftRight(screenWidth, screenHeight, rect, target, location, move);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            applyTopBottom(screenWidth, screenHeight, rect, target, location, move);
        }
    }

    /**
     * Defaults to false, so every pass takes the symmetric clamp path.
     */
    protected boolean isEdgeEnabled() {
        return false;
    }

    @Override
    public Rect getRect() {
        return edgeRect;
    }

    /**
     * A null detector, or a result without a notch, returns false before target and location are
     * checked, and leaves location untouched.
     */
    @Override
    public boolean intercept(View target, Point location, boolean move) {
        String message = "iNotch null";
        NotchDetector nInfo = null;

        if ((nInfo = getNotchInfo()) == null) {
            Logger.info("AbstractIconViewInterceptor", message);
            return false;
        } else {
            NotchInfo navigationInfo = nInfo.detect(sdkHost.b());
            if (navigationInfo.hasNotch()) {
                if (target == null) {
                    message = "target null";
                    Logger.info("AbstractIconViewInterceptor", message);
                    return false;
                }
                if (location == null) {
                    message = "location null";
                    Logger.info("AbstractIconViewInterceptor", message);
                    return false;
                }
                int ori = ScreenSideResolver.getSide(sdkHost.b());
                applyNotch(target, ori, navigationInfo, location, move);
                return true;
            }
        }
        return false;
    }
}

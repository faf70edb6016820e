package sdk.module.core.impl.ui.floating.edge;

import android.graphics.Rect;
import android.view.View;

import app.image2.DensityUtils;

/**
 * 求悬浮图标离哪条边最近：0 左，1 右，2 上，3 下。
 */
public class EdgeDetector {

    /**
     * The nearest edge of the bounds to a view at (x, y); an empty Rect means the whole screen.
     */
    public static int detectEdge(View view, int x, int y, Rect bounds) {
        Rect area = bounds;
        if (area == null || area.isEmpty()) {
            area = new Rect(0, 0, DensityUtils.getScreenWidth(view.getContext()),
                    DensityUtils.getScreenHeight(view.getContext()));
        }
        int[] distances = {
                x - area.left,
                area.right - (x + view.getMeasuredWidth()),
                y - area.top,
                area.bottom - (y + view.getMeasuredHeight())};
        int edge = 0;
        for (int i = 1; i < distances.length; i++) {
            if (distances[i] < distances[edge]) {
                edge = i;
            }
        }
        return edge;
    }
}

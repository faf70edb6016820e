/*
 * Shows a remove icon with a close label and tests whether another view overlaps that icon on
 * screen. setFocusedState swaps the icon drawable and the label color only when the state really
 * changes, so repeated calls with the same value do no work. Every call reuses the same hitRect
 * and locationBuffer.
 */
package ysdk.icon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.image2.resource.ResourceUtil;

public class MenuItemView extends RelativeLayout {
    private ImageView removeIcon;
    private TextView closeText;
    public boolean selected;
    private boolean focused = false;
    @ColorInt
    private int focusedTextColor;
    @ColorInt
    private int unfocusedTextColor;

    private Rect hitRect = new Rect();
    private int[] locationBuffer = new int[2];

    public MenuItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_floatmenu_bg"), this);

        removeIcon = (ImageView) findViewById(
                ResourceUtil.getId("com_tencent_ysdk_icon_movetoremove_icon"));
        closeText = (TextView) findViewById(
                ResourceUtil.getId("com_tencent_ysdk_icon_close_text"));

        focusedTextColor = Color.parseColor("#FFFFFF");
        unfocusedTextColor = Color.parseColor("#A6FFFFFF");
    }

    public Rect getRemoveIconBounds() {
        removeIcon.getLocationOnScreen(locationBuffer);
        hitRect.left = locationBuffer[0];
        hitRect.top = locationBuffer[1];
        hitRect.right = hitRect.left + removeIcon.getMeasuredWidth();
        hitRect.bottom = hitRect.top + removeIcon.getMeasuredHeight();
        // The same Rect instance is returned each time and overwritten by the next call, so a
        // caller that keeps it must copy it. Measured sizes are used, so the result is meaningful
        // only after layout.
        return hitRect;
    }

    public boolean isOverlapping(View v) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        int x, y;

        v.getLocationOnScreen(locationBuffer);
        // x and y are copied out here before getRemoveIconBounds reuses locationBuffer.
        x = locationBuffer[0];
        y = locationBuffer[1];

        Rect rect = getRemoveIconBounds();

        // Edges are compared strictly: a view at (100,200) sized 50x50 overlaps an icon at
        // (120,240) sized 40x40 because 240 < 250, but rectangles that only touch do not overlap.
        return rect.intersects(x, y, x+w, y+h);
    }

    public void setFocusedState(boolean newFocused) {
        if (newFocused) {
            if (!focused) {
                removeIcon.setImageResource(ResourceUtil.getDrawableId("com_tencent_ysdk_icon_remove_focus"));
                ViewGroup.LayoutParams params = removeIcon.getLayoutParams();
                // Setting the same params object again requests a new layout pass.
                removeIcon.setLayoutParams(params);
                closeText.setTextColor(focusedTextColor);
                focused = true;
            }
        } else {
            if (focused) {
                focused = false;

                removeIcon.setImageResource(ResourceUtil.getDrawableId("com_tencent_ysdk_icon_remove"));
                ViewGroup.LayoutParams params = removeIcon.getLayoutParams();
                removeIcon.setLayoutParams(params);
                closeText.setTextColor(unfocusedTextColor);
            }
        }
    }
}

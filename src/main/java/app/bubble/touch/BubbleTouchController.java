/*
 * Touch contract for a bubble view: it handles motion events, applies window params, reads or
 * writes a root view's position through a Point, and reports bounds and drag enabling.
 * BubbleListener receives move offsets, drag start and end, snap coordinates with a side, and
 * clicks.
 */
package app.bubble.touch;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public interface BubbleTouchController {


    void handleTouch(final View clickView, final MotionEvent event);

    void updateLayoutParams(WindowManager.LayoutParams layoutParams);

    void readPosition(View root, Point outPosition);

    void writePosition(View root, Point position);

    Rect getBounds();

    void setDragEnabled(boolean beDrag);

    interface BubbleListener {

        void onMove(final int offsetX, final int offsetY);

        void onDragStart();

        void onDragEnd();

        void onSnap(final int endX, final int endY, int side);

        void onClick(final View clickView);
    }
}

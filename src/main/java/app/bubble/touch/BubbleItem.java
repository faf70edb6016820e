/*
 * Contract for a floating bubble element that BubbleAnimatorImpl animates. It exposes root and
 * icon views, icon sizes, a start value the animator uses as its placement side, an optional
 * controller, and hooks for binding, restoring and drag locking.
 */
package app.bubble.touch;

import android.graphics.Bitmap;
import android.view.View;

public interface BubbleItem {

    void setGravity(int gravity);

    int getStartX();

    void setItemListener(BubbleItemListener listener);

    void recycle();

    View getRootView();

    View getIconView();

    void dismiss();

    int getOffset();

    void hideIcon();

    int getIconHeight();

    BubbleTouchController getController();

    int getIconWidth();

    void linkTo(boolean link, BubbleItem iconArranger);

    void bind();

    void setIcon(Bitmap icon);

    void setAnimationTask(AnimationTask task);

    void lockDrag();

    void unlockDrag();

    void setEnabled(boolean enable);

    void restore();
}

/*
 * Callbacks from a bubble item: typed transitions, cancellation and view readiness.
 */
package app.bubble.touch;

import android.view.View;

public interface BubbleItemListener {

    void onTransition(int type, BubbleItem iconItemArranger);

    void cancel();

    void onViewReady(View view);
}

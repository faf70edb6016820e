/*
 * Runs show and collapse animations for a bubble item and reports each phase, plus size progress,
 * to a listener.
 */
package app.bubble.touch;

public interface BubbleAnimator {

    boolean isAnimating();

    void setListener(BubbleAnimatorListener listener);

    void resetSize(BubbleItem item);

    void show(BubbleItem item, String msg);

    void collapse(BubbleItem item);

    interface BubbleAnimatorListener {
        void onProgress(int size);

        void onSizeReset();

        void onShowStart();

        void onShown();

        void onCollapseStart();

        void onHidden();
    }
}

/*
 * Starts an animation of a given type for a bubble item, or cancels it.
 */
package app.bubble.touch;

public interface AnimationTask {
    void start(int type, BubbleItem item);

    void cancel();
}

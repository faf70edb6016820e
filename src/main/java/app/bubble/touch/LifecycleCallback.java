/*
 * Start and stop hooks for a component with a lifecycle.
 */
package app.bubble.touch;

public interface LifecycleCallback {
    void start();

    void stop();
}

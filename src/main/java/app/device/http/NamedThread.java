/*
 * A thread that applies a chosen Android thread priority to itself when it starts, then runs the
 * wrapped Runnable.
 */
package app.device.http;

public final class NamedThread extends Thread {
    public final int priority;

    public NamedThread(Runnable r, String name, int priority) {
        super(r, name);
        this.priority = priority;
    }

    @Override
    public void run() {
        // Keep the priority within [-2, 19] before applying it.
        int priority = this.priority;
        if (priority > 19) {
            priority = 19;
        } else if (priority < -2) {
            priority = -2;
        }
        // This call sits inside run so that it affects the new thread rather than the one that
        // built it. For example, 25 becomes 19 and -8 becomes -2.
        android.os.Process.setThreadPriority(priority);
        super.run();
    }
}

package app.wakeup;

/**
 * The last app-store wake-up: its time (ms) and the wake-ups counted that day.
 */
public class WakeUpRecord {
    public final long lastTime;
    public final int count;

    public WakeUpRecord(long lastTime, int count) {
        this.lastTime = lastTime;
        this.count = count;
    }
}

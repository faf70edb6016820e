package app.zenvario.task;

import com.tencent.ysdk.shell.framework.request.h;

import app.sdk.shell.core.module.antiaddiction.task.net.response.JudgeTimingResponse;

/**
 * Reports the played time every 5 minutes after a login (GameDurationTask) and hands each
 * reply (instructions, today's duration) to the listener.
 */
public class DurationTimer {

    /** Receives each /hope/judgeTiming reply. */
    public interface DurationListener extends h<JudgeTimingResponse> {
    }

    private final DurationListener listener;
    private GameDurationTask task;

    public DurationTimer(DurationListener listener) {
        this.listener = listener;
    }

    public synchronized void start(boolean visitor) {
        stop();
        task = new GameDurationTask(listener, visitor);
        task.b();
    }

    /** Reports the time played since the last report, then stops. */
    public synchronized void pause() {
        if (task != null) {
            task.f();
        }
        stop();
    }

    public synchronized void stop() {
        if (task != null) {
            task.c();
            task = null;
        }
    }
}

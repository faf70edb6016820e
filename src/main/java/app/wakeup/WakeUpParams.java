package app.wakeup;

import android.content.pm.PackageInfo;

/**
 * The cloud switches of the app-store wake-up, the installed app store and the last wake-up.
 */
public class WakeUpParams {
    public final boolean enabled;
    public final int maxTimes;
    public final int retryTimes;
    public final long minVersionCode;
    public final PackageInfo store;
    public final WakeUpRecord record;

    public WakeUpParams(boolean enabled, int maxTimes, int retryTimes, long minVersionCode,
                        PackageInfo store, WakeUpRecord record) {
        this.enabled = enabled;
        this.maxTimes = maxTimes;
        this.retryTimes = retryTimes;
        this.minVersionCode = minVersionCode;
        this.store = store;
        this.record = record;
    }
}

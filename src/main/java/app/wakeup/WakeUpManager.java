package app.wakeup;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.tencent.ysdk.shell.framework.d;

import app.storage.file.Logger;

/**
 * Wakes the app store after the shell starts: when the switch is on, the store is installed at
 * the minimum version or later, and fewer than maxTimes wake-ups were made today. A wake-up is
 * tried up to retryTimes times and recorded (KEY_LAST_WAKE_TIME_STAMP, KEY_LAST_WAKE_COUNT).
 */
public class WakeUpManager {
    private static final String TAG = "YSDK_WAKEUP";
    private static final WakeUpManager INSTANCE = new WakeUpManager();

    public static WakeUpManager getInstance() {
        return INSTANCE;
    }

    public boolean wakeUp(WakeUpParams params) {
        if (!params.enabled || params.store == null || params.store.versionCode < params.minVersionCode) {
            Logger.i(TAG, "no wake-up: switch " + params.enabled + ", store " + (params.store != null));
            return false;
        }
        int count = DateUtils.isToday(params.record.lastTime) ? params.record.count : 0;
        if (count >= params.maxTimes) {
            Logger.i(TAG, "no wake-up: " + count + " today");
            return false;
        }
        Context context = d.k().e();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(params.store.packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(params.store.packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i < Math.max(1, params.retryTimes); i++) {
            try {
                context.startActivity(intent);
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putLong("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis())
                        .putInt("KEY_LAST_WAKE_COUNT", count + 1)
                        .apply();
                return true;
            } catch (Exception e) {
                Logger.w(TAG, "wake-up failed: " + e);
            }
        }
        return false;
    }
}

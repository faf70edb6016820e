package sdk.shell.module.core.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the shell's dialogs on the UI thread, only while their Activity is alive.
 */
public class PermissionHelper {

    public static void request(final Dialog dialog) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity owner = dialog.getOwnerActivity();
                if (owner == null || !(owner.isFinishing() || owner.isDestroyed())) {
                    dialog.show();
                }
            }
        });
    }
}

// Stand-in for the TongDun device-fingerprint SDK: init makes this install's token (a random id,
// no fingerprinting, no network) and hands it to the option's callback on the main looper;
// onEvent returns it ("" before init).
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cn.tongdun.android.shell.inter.FMCallback;

public class FMAgent {
    private static String blackBox = "";

    public static synchronized void init(Context context, TDOption option) {
        if (blackBox.isEmpty()) {
            blackBox = UUID.randomUUID().toString();
        }
        String token = blackBox;
        if (option.callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> option.callback.onEvent(token));
        }
    }

    public static synchronized String onEvent(Context context) {
        return blackBox;
    }

    public static class Builder {
        private FMCallback callback;

        public Builder production(boolean production) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder callback(FMCallback callback) {
            this.callback = callback;
            return this;
        }

        public TDOption build() {
            return new TDOption(callback);
        }
    }
}

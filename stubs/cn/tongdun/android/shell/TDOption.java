// Stand-in for the TongDun device-fingerprint SDK's init options.
package cn.tongdun.android.shell;

import cn.tongdun.android.shell.inter.FMCallback;

public class TDOption {
    final FMCallback callback;

    TDOption(FMCallback callback) {
        this.callback = callback;
    }
}

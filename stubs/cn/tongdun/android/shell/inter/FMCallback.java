// Stand-in for the TongDun device-fingerprint SDK's callback: receives the device token.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}

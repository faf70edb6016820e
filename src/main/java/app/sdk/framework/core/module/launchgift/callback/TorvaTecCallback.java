package app.sdk.framework.core.module.launchgift.callback;

/**
 * 兑换礼包结果回调
 */
public interface TorvaTecCallback {
    void onResult(int ret, String msg);
}

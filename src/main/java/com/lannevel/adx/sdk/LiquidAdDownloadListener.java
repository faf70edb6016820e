package com.lannevel.adx.sdk;

/**
 * ADX 下载类广告的下载进度回调
 */
public interface LiquidAdDownloadListener {

    void onDownloadStarted();

    void onDownloadFinished();

    void onDownloadFailed(int code, String msg);
}

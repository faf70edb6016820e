/*
 * Bridges download-library callbacks for one ad's APK to the SDK's shared download state, tracker,
 * installer and an optional caller listener. pending marks the shared downloading flag, shows a
 * start toast on the main thread, tracks the start and notifies the listener. completed clears the
 * flag, records and tracks the install, stamps the bid, launches the installer and notifies the
 * listener. error clears the flag and reports the failure, while retry only stores the library's
 * attempt count in shared static state.
 */
package com.lannevel.adx.sdk.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.ApkInstaller;
import com.lannevel.adx.sdk.utils.AppContext;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

final
class AdDownloadListener extends FileDownloadListener{

    final
    LiquidAdDownloadListener downloadListener;
    final
    AdItem.Bid bid;
    final
    String packageName;
    /**
     * Passed to both tracker calls; the constructor always sets it to false.
     */
    final boolean trackFlag;

    /**
     * Read only by the completion log line.
     */
    final boolean silent;

    /**
     * downloadListener may be null, so each callback checks it before calling.
     */
    AdDownloadListener(String packageName, AdItem.Bid bid, LiquidAdDownloadListener downloadListener, boolean silent) {
        this.packageName = packageName;
        this.bid = bid;
        this.trackFlag = false;
        this.downloadListener = downloadListener;
        this.silent = silent;
    }

    // unused progress callback
    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    // unused progress callback
    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    // download failed
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        String errorMsg;

        // Falls back to a fixed text so the listener never receives a null message.
        if (e.getMessage() == null) {
            errorMsg = "download failed due to unknown reason";
        } else {
            errorMsg = e.getMessage();
        }
        Log.d("AdUtils", "error 下载出错 url : " + task.getUrl() + "异常-> " + errorMsg);
        final int retryTime = AdBidHelper.retryCount;
        // Clears the shared flag that pending set, so the helper no longer sees a download in
        // progress.
        AdBidHelper.setDownloading(false);

        if (downloadListener != null) {
            // Every failure is reported with the same code, -1, whatever the exception was.
            downloadListener.onDownloadFailed(-1, errorMsg);
        }
    }

    // download warning, e.g. the same task is already running
    @Override
    protected void warn(BaseDownloadTask task) {
        Log.d("AdUtils", "error 下载警告 url : " + task.getUrl());
        // The toast is skipped only when the task status equals -3. It is posted to the main
        // looper because a Toast must be shown from a thread with a Looper, and library callbacks
        // may arrive elsewhere.
        if (task.getStatus() != -3) {
            Log.d("AdUtils", "正在下载");
            new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run() {
                    Toast.makeText(AppContext.getInstance().getContext(), packageName + ":正在下载", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    // retry; remembers the retry count
    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        // Overwrites the shared static count on each retry, so it holds the latest attempt number,
        // not a total.
        AdBidHelper.retryCount = retryingTimes;
    }

    // download completed, start the install
    @Override
    protected void completed(final BaseDownloadTask task) {
        AdBidHelper.setDownloading(false);
        Log.d("AdUtils", "package " + packageName + " is downloaded(silent: " + silent + ")");
        // Install is recorded and tracked before the installer runs, and the bid's creation time
        // is reset to the completion moment.
        InstallRecorder.recordInstall(packageName, bid);
        LiquidAdTracker.installStart(bid, trackFlag);
        bid.setCreateTime(System.currentTimeMillis());

        // Installs from the file path the task wrote to.
        ApkInstaller.install(task.getPath());

        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    // download started
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d("AdUtils", "start download once");
        // Set before the toast and tracking so the shared state reflects the download as early as
        // possible.
        AdBidHelper.setDownloading(true);
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                Toast.makeText(AppContext.getInstance().getContext(), packageName + ":开始下载", Toast.LENGTH_SHORT).show();
            }
        });

        LiquidAdTracker.downloadStart(bid, trackFlag);
        if (downloadListener != null) {
            downloadListener.onDownloadStarted();
        }
    }
}

package com.lannevel.adx.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.AppContext;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 竞价广告的校验与点击处理
 */
public final class AdBidHelper {

    public static int retryCount = 0;
    private static volatile boolean downloading = false;

    public static boolean isBidValid(AdItem.Bid bid) {
        return bid != null && !TextUtils.isEmpty(bid.getUuid());
    }

    public static boolean isAdmnativeValid(AdItem.Bid bid) {
        return bid != null && bid.getAdmnative() != null && bid.getAdmnative().getAssets() != null
                && !bid.getAdmnative().getAssets().isEmpty();
    }

    public static void setDownloading(boolean isDownloading) {
        downloading = isDownloading;
    }

    /** 点击：下载类广告下载 apk，有 deeplink 时先拉起应用，否则打开落地页 */
    public static void handleClick(View view, AdItem.Bid bid, int clickType, LiquidAdDownloadListener listener) {
        if (bid == null) {
            return;
        }
        LiquidAdTracker.click(bid);
        Context context = view != null ? view.getContext() : AppContext.getInstance().getContext();
        if (bid.getAction() == 5 && !TextUtils.isEmpty(bid.getDownloadUrl())) {
            String packageName = bid.getPackageName();
            File dir = context.getExternalFilesDir("adx");
            String path = new File(dir != null ? dir : context.getFilesDir(), packageName + ".apk").getAbsolutePath();
            BLogger.d("AdUtils", "download " + bid.getDownloadUrl() + " downloading=" + downloading);
            FileDownloader.getImpl().create(bid.getDownloadUrl()).setPath(path)
                    .setListener(new AdDownloadListener(packageName, bid, listener, false)).start();
            return;
        }
        if (!TextUtils.isEmpty(bid.getDeeplink()) && open(context, bid.getDeeplink())) {
            return;
        }
        if (!TextUtils.isEmpty(bid.getLandingUrl())) {
            open(context, bid.getLandingUrl());
        }
    }

    private static boolean open(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            BLogger.e("AdUtils", "open " + url + " error:" + e.getMessage());
            return false;
        }
    }
}

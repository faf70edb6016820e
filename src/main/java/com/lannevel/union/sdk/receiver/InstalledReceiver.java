package com.lannevel.union.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载类广告的安装监听：应用安装完成(PACKAGE_ADDED)时上报 ad_installed
 */
public class InstalledReceiver extends BroadcastReceiver {
    private static final Map<String, AdInfoModel> installQueue = new ConcurrentHashMap<>();

    public static void addToInstallQueue(String packageName, AdInfoModel adInfo) {
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            installQueue.put(packageName, adInfo);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Log.d("UAD_LOG", "应用安装完成 " + packageName);
        AdInfoModel adInfo = installQueue.remove(packageName);
        // 各渠道自己的安装队列先上报，都没有时再上报点击时记下的广告
        boolean reported = GdtAdLoader.reportInstallEvent(packageName) || BaiduAdManager.reportInstallEvent(packageName)
                || KsAdHelper.reportInstall(packageName) || TouTiaoAdLoader.reportBiddingWin(packageName);
        if (!reported && adInfo != null) {
            AdEventReporter.reportInstalled(adInfo);
        }
    }
}

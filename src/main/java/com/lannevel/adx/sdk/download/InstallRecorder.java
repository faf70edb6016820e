package com.lannevel.adx.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.AppContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记下等待安装的应用，安装完成时上报
 */
public final class InstallRecorder extends BroadcastReceiver {

    private static final Map<String, AdItem.Bid> PENDING = new ConcurrentHashMap<>();
    private static InstallRecorder receiver;

    public static synchronized void recordInstall(String packageName, AdItem.Bid bid) {
        if (packageName == null) {
            return;
        }
        PENDING.put(packageName, bid);
        if (receiver == null) {
            receiver = new InstallRecorder();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            AppContext.getInstance().getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        AdItem.Bid bid = packageName != null ? PENDING.remove(packageName) : null;
        if (bid != null) {
            LiquidAdTracker.installed(bid);
        }
    }
}

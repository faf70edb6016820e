package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdSlotDispatcher;

import java.util.List;

/**
 * 全屏视频补余：按广告位的补余列表依次请求其它渠道的全屏视频（跳过已失败的渠道）
 */
public class SourceFullScreenStrategy implements AdStrategy {
    private final UnionAdSlot adSlot;
    private final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener;
    private List<String> sdkList;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SourceFullScreenStrategy(UnionAdSlot unionAdSlot, String source, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        this.adSlot = unionAdSlot;
        this.listener = listener;
        sdkList = AdTool.getAdTool().getAdxManager().getBackupSdkList(String.valueOf(unionAdSlot.getSlotId()));
        if (sdkList != null) {
            sdkList.remove("__sdk__" + source);
        }
    }

    @Override
    public void loadAd(String failedSource) {
        if (isLoaded()) {
            return;
        }
        sdkList.remove("__sdk__" + failedSource);
        if (isLoaded()) {
            return;
        }
        String sdk = sdkList.remove(0);
        final String source = sdk.replace("__sdk__", "");
        Log.d("UAD_LOG", "全屏视频广告位 " + adSlot.getSlotId() + " 用 " + source + " 补余");
        adSlot.setAdCount(1);
        final AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSource(source);
        adTypeInfo.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source, "fs"));
        adTypeInfo.setCpm(adSlot.getCpm());
        adTypeInfo.setValid_time(adSlot.getValid_time());
        try {
            adTypeInfo.setWf_sort(Integer.parseInt(adSlot.getWf_sort()));
        } catch (Exception ignored) {
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdSlotDispatcher.loadFullScreenVideo(adSlot, adTypeInfo, listener, SourceFullScreenStrategy.this, false);
            }
        });
    }

    @Override
    public void requestAd(String adFlag, String posValue) {
        loadAd(adFlag);
    }

    @Override
    public boolean isLoaded() {
        return adSlot == null || listener == null || sdkList == null || sdkList.size() == 0;
    }

    @Override
    public void release() {
    }

    @Override
    public void onRewardVideoReady(List<String> caches, UnionRewardVideoAd nextAd) {
    }

    @Override
    public void onError(String errorMsg) {
        loadAd(errorMsg);
    }
}

package com.lannevel.union.sdk.strategy;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdSlotDispatcher;

import java.util.concurrent.CyclicBarrier;

/**
 * 瀑布流全屏视频：层级选择、并发等待与激励视频瀑布流相同，每层按全屏视频请求
 */
public class FullScreenVideoStrategy extends WaterfallRewardVideoAd {
    private final UnionAdSlot adSlot;
    private final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullListener;
    private final boolean isCache;

    public FullScreenVideoStrategy(UnionAdSlot slot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, boolean isCache, CyclicBarrier barrier) {
        super(slot, listener == null ? null : new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
            }
        }, isCache, barrier);
        this.adSlot = slot;
        this.fullListener = listener;
        this.isCache = isCache;
    }

    // 下一层按全屏视频请求，价格、排序、有效期取自已写入广告位的该层配置
    @Override
    void loadPlatformAd(String id, String unitId, String reqId) {
        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSource(id);
        adTypeInfo.setUnitId(unitId);
        adTypeInfo.setCpm(adSlot.getCpm());
        adTypeInfo.setValid_time(adSlot.getValid_time());
        try {
            adTypeInfo.setWf_sort(Integer.parseInt(adSlot.getWf_sort()));
        } catch (Exception ignored) {
        }
        AdSlotDispatcher.loadFullScreenVideo(adSlot, adTypeInfo, fullListener, this, isCache);
    }
}

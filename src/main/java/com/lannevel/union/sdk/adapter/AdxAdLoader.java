package com.lannevel.union.sdk.adapter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdInterface;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.download.RewardVideoLauncher;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.impl.RewardVideoAdImpl;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有ADX（adx/ctest）广告：向ADX服务器请求竞价，激励视频包装成联盟广告；ADX没有信息流/draw模版广告，按无填充处理
 */
public class AdxAdLoader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    interface ErrorCallback {
        void onError(int code, String message);
    }

    public static void loadRewardVideo(final UnionAdSlot slot, final String source, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       final AdStrategy strategy, final String origin, final boolean cache) {
        final ErrorCallback onError = listener == null ? null : listener::onError;
        AdInterface api = (AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig");
        if (slot == null || api == null) {
            fail(slot, source, strategy, cache, 60006, "请求ADX激励视频广告错误", onError);
            return;
        }
        AdEventReporter.reportOrCacheSlot(slot, source, cache);
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slot.getSlotId()));
        params.put("unit_id", String.valueOf(slot.getUnitId()));
        params.put("cpm", String.valueOf(slot.getCpm()));
        params.put("device_id", String.valueOf(AdTool.getAdTool().getDeviceId()));
        BLogger.d("UAD_LOG", "请求ADX激励视频广告 unitId=" + slot.getUnitId());
        api.getAdBid(params).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                AdItem item = null;
                try {
                    item = new Gson().fromJson(result, AdItem.class);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "ADX竞价解析错误 " + e.getMessage());
                }
                final AdItem.Bid bid = item != null && item.bids != null && item.bids.size() > 0 ? item.bids.get(0) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bid == null) {
                            fail(slot, source, strategy, cache, 60008, "请求ADX激励视频广告无返回数据", onError);
                        } else {
                            onRewardBid(slot, source, bid, listener, strategy, origin, cache);
                        }
                    }
                });
            }

            @Override
            public void OnFailed(final int errCode, final String errMsg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(slot, source, strategy, cache, 60007, errCode + ":" + errMsg, onError);
                    }
                });
            }
        });
    }

    private static void onRewardBid(UnionAdSlot slot, String source, AdItem.Bid bid, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                    AdStrategy strategy, String origin, boolean cache) {
        bid.setCreateTime(System.currentTimeMillis());
        RewardVideoAdImpl adxAd = new RewardVideoAdImpl();
        adxAd.bid = bid;
        adxAd.adxBackupList = AdTool.getAdTool().getAdxManager().getBackupSdkList(String.valueOf(slot.getSlotId()));
        RewardVideoLauncher.register(adxAd);

        AdInfoModel adInfo = new AdInfoModel(slot.getSlotId(), slot.getUnitId());
        adInfo.setSource(source);
        adInfo.setSlotType(3);
        adInfo.setOrigin(origin);
        adInfo.setCpm(slot.getCpm());
        adInfo.setCpmSource(bid.getCpm());
        adInfo.setEcpmOriginal(slot.getWf_switch());
        adInfo.setWfSort(slot.getWf_sort());
        adInfo.setValidTime(slot.getValid_time());
        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
        adInfo.setSlotCount(slot.getReq_count());
        adInfo.setAdSubType(slot.getRty_cn());
        adInfo.setSkipped(slot.isIs_force());
        adInfo.setApp(adxAd.isApp());
        adInfo.setPackageName(bid.getPackageName());
        adInfo.setRequestId(bid.getUuid());
        UnionRewardVideoAdImpl ad = new UnionRewardVideoAdImpl(adxAd, adInfo);
        AdEventReporter.reportFill(adInfo);
        adInfo.setLoadTime(0);
        if (!cache) {
            AdEventReporter.reportShow(adInfo);
        }
        BLogger.d("UAD_LOG", "请求ADX激励视频广告成功 cpm=" + adInfo.getCpm());
        if (listener != null) {
            listener.onLoad(ad);
        }
        if (strategy != null) {
            strategy.release();
        }
    }

    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdStrategy strategy) {
        fail(slot, "adx", strategy, false, 60008, "ADX无信息流模版广告", listener == null ? null : listener::onError);
    }

    public static void loadDrawVideoAd(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener, AdStrategy strategy) {
        fail(slot, "adx", strategy, false, 60008, "ADX无draw视频广告", listener == null ? null : listener::onError);
    }

    // 本层失败：上报错误，还有下一层时交给策略继续，否则回调错误
    private static void fail(UnionAdSlot slot, String source, AdStrategy strategy, boolean cache, int code, String message, ErrorCallback onError) {
        if (cache) {
            AdErrorReporter.reportError(slot, source, code, message);
        } else {
            AdEventReporter.reportError(slot, source, code, message);
        }
        BLogger.e("UAD_LOG", message);
        if (strategy != null && !strategy.isLoaded()) {
            strategy.loadAd(source);
        } else if (onError != null) {
            onError.onError(code, message);
        }
    }
}

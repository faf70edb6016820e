package com.lannevel.union.sdk.adapter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdInterface;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.download.AdBidHelper;
import com.lannevel.adx.sdk.download.RewardVideoLauncher;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.impl.FeedAdImpl;
import com.lannevel.adx.sdk.impl.RewardVideoAdImpl;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.DrawVideoAdWrapper;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * 自有 ADX 广告源（adx/ctest）：向 ADX 服务器请求竞价广告，包装成联盟广告
 */
public class AdxAdLoader {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadRewardVideo(final UnionAdSlot adSlot, final String source, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       final AdStrategy strategy, final String origin, final boolean isBuff) {
        requestBids(adSlot, source, strategy, isBuff, bids -> {
            RewardVideoAdImpl ad = new RewardVideoAdImpl();
            ad.bid = bids.get(0);
            ad.adxBackupList = AdTool.getAdTool().getAdxManager().getBackupSdkList(String.valueOf(adSlot.getSlotId()));
            RewardVideoLauncher.register(ad);
            AdInfoModel adInfo = createAdInfo(adSlot, source, origin, 3, ad.bid.getCpm());
            UnionRewardVideoAdImpl unionAd = new UnionRewardVideoAdImpl(ad, adInfo);
            AdEventReporter.reportFill(adInfo);
            adInfo.setLoadTime(0L);
            if (!isBuff) {
                AdEventReporter.reportShow(adInfo);
            }
            if (listener != null) {
                listener.onLoad(unionAd);
            }
            BLogger.d("UAD_LOG", "请求ADX激励视频广告成功", !isBuff);
        }, (code, msg) -> {
            if (listener != null) {
                listener.onError(code, msg);
            }
        });
    }

    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdStrategy strategy) {
        requestBids(adSlot, "adx", strategy, false, bids -> listener.onLoad(wrap(adSlot, bids, UnionFeedAdImpl::new)), listener::onError);
    }

    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final AdStrategy strategy) {
        requestBids(adSlot, "adx", strategy, false,
                bids -> listener.onLoad(wrap(adSlot, bids, (ad, adInfo) -> new DrawVideoAdWrapper(ad, adInfo, adSlot))), listener::onError);
    }

    /**
     * 每条竞价一个原生广告，按 wrapper 包装成联盟广告并上报填充
     */
    private static <T> List<T> wrap(UnionAdSlot adSlot, List<AdItem.Bid> bids, BiFunction<FeedAdImpl, AdInfoModel, T> wrapper) {
        List<T> ads = new ArrayList<>();
        for (AdItem.Bid bid : bids) {
            AdInfoModel adInfo = createAdInfo(adSlot, "adx", "", 0, bid.getCpm());
            ads.add(wrapper.apply(new FeedAdImpl(bid), adInfo));
            AdEventReporter.reportFill(adInfo);
            adInfo.setLoadTime(0L);
        }
        return ads;
    }

    /**
     * 由广告位参数生成广告信息（来源、类型、价格、瀑布流参数、加载耗时）
     */
    static AdInfoModel createAdInfo(UnionAdSlot adSlot, String source, String origin, int slotType, String cpm) {
        AdInfoModel adInfo = new AdInfoModel(adSlot.getSlotId(), adSlot.getUnitId());
        adInfo.setSource(source);
        adInfo.setSlotType(slotType);
        adInfo.setOrigin(origin);
        adInfo.setCpm(cpm);
        adInfo.setEcpmOriginal(adSlot.getWf_switch());
        adInfo.setWfSort(adSlot.getWf_sort());
        adInfo.setValidTime(adSlot.getValid_time());
        adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
        adInfo.setSlotCount(adSlot.getReq_count());
        adInfo.setAdSubType(adSlot.getRty_cn());
        adInfo.setSkipped(adSlot.isIs_force());
        return adInfo;
    }

    /**
     * 请求 ADX 竞价，在主线程回调：有广告时交给 listener 并结束补余，失败时上报错误并交给下一家补余
     */
    private static void requestBids(final UnionAdSlot adSlot, final String source, final AdStrategy strategy, final boolean isBuff,
                                    final Consumer<List<AdItem.Bid>> onBids, final BiConsumer<Integer, String> onError) {
        AdInterface api = adSlot == null ? null : (AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig");
        if (api == null) {
            fail(adSlot, source, strategy, isBuff, onError, 60001, "请求ADX广告错误");
            return;
        }
        BLogger.d("UAD_LOG", "请求ADX广告 unitId=" + adSlot.getUnitId(), !isBuff);
        AdEventReporter.reportOrCacheSlot(adSlot, source, isBuff);
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(adSlot.getSlotId()));
        params.put("unit_id", String.valueOf(adSlot.getUnitId()));
        params.put("count", String.valueOf(Math.max(1, adSlot.getAdCount())));
        params.put("device_id", String.valueOf(AdTool.getAdTool().getDeviceId()));
        if (adSlot.getCpm() != null) {
            params.put("cpm", adSlot.getCpm());
        }
        api.getAd(params).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                final List<AdItem.Bid> bids = new ArrayList<>();
                try {
                    AdItem item = new Gson().fromJson(result, AdItem.class);
                    if (item != null && item.bids != null) {
                        for (AdItem.Bid bid : item.bids) {
                            if (AdBidHelper.isBidValid(bid)) {
                                bid.setCreateTime(System.currentTimeMillis());
                                bids.add(bid);
                            }
                        }
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "ADX广告解析错误 " + e.getMessage());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bids.isEmpty()) {
                            fail(adSlot, source, strategy, isBuff, onError, 60008, "请求ADX广告无返回数据");
                            return;
                        }
                        onBids.accept(bids);
                        if (strategy != null) {
                            strategy.release();
                        }
                    }
                });
            }

            @Override
            public void OnFailed(final int errCode, final String errMsg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(adSlot, source, strategy, isBuff, onError, 60007, errCode + ":" + errMsg);
                    }
                });
            }
        });
    }

    private static void fail(UnionAdSlot adSlot, String source, AdStrategy strategy, boolean isBuff, BiConsumer<Integer, String> onError, int code, String msg) {
        BLogger.e("UAD_LOG", "请求ADX广告失败 " + code + " " + msg, !isBuff);
        if (isBuff) {
            AdErrorReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, source, code, msg);
        } else {
            AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, source, code, msg);
        }
        if (strategy != null && !strategy.isLoaded()) {
            strategy.loadAd(source);
        } else {
            onError.accept(code, msg);
        }
    }
}

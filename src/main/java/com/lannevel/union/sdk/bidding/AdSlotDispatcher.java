/*
 * Turns one waterfall entry (an AdTypeInfo) into a configured UnionAdSlot and starts the matching
 * network loader for a full-screen or a rewarded video. Each method first copies pricing, sort
 * order and validity from the entry into the slot and stamps the fetch start time. It then tests
 * the source string case-insensitively against a fixed chain of codes and hands the slot,
 * listener, strategy and cache flag to one adapter. The two methods share no state, and any source
 * outside the chain goes to the tt loader.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdxAdLoader;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdapter;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.SigmobAdapter;
import com.lannevel.union.sdk.adapter.TGSDKHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.strategy.AdStrategy;

/**
 * 广告位加载分发器
 *
 * 按 SSP 来源路由到对应的 Adapter 加载器。
 */
public class AdSlotDispatcher {

    /**
     * 按 SSP 来源加载全屏视频，未识别的来源按 tt 处理
     */
    public static void loadFullScreenVideo(UnionAdSlot slot, AdTypeInfo mAdTypeInfo,
                                           UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                           AdStrategy strategy, boolean isCache) {
        // mAdTypeInfo must be non-null, but a null source is allowed: equalsIgnoreCase(null)
        // returns false on every test, so a null source ends in the final else.
        String mSource = mAdTypeInfo.getSource();
        String mUnitId = mAdTypeInfo.getUnitId();
        slot.setCpm(mAdTypeInfo.getCpm());
        // The sort value is stored as text, so a wf_sort of 3 becomes "3".
        slot.setWf_sort(mAdTypeInfo.getWf_sort() + "");
        slot.setValid_time(mAdTypeInfo.getValid_time());
        // Is_fs "1" marks the slot as full-screen; loadRewardVideo never sets it, so a rewarded
        // slot keeps whatever value it already had.
        slot.setIs_fs("1");
        // The time is stamped before the branch chain, so it precedes the adapter call whichever
        // network is chosen.
        slot.setStartFetchTime(System.currentTimeMillis());

        // Because matching ignores case, "GDT" and "gdt" take the same branch. On this path gdt
        // and vv are the only sources that also get an app id, looked up by source code from
        // AdUnionTool.
        if ("gdt".equalsIgnoreCase(mSource)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(mUnitId);
            GdtAdLoader.loadFullScreenVideoAd(slot, listener, strategy, "", isCache);
        } else if ("tt".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            TouTiaoAdLoader.loadFullScreenVideoAd2(slot, listener, strategy, "", isCache);
        } else if ("ssp".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            BaiduAdManager.loadFullScreenVideoAd(slot, listener, strategy, "", isCache);
        } else if ("ks".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            KsAdHelper.loadFullScreenVideo(slot, listener, strategy, "", isCache);
        } else if ("vv".equalsIgnoreCase(mSource)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            slot.setUnitId(mUnitId);
            VivoAdLoader.loadFullScreenVideoAd(slot, listener, strategy, "", isCache);
        } else if ("ymb".equalsIgnoreCase(mSource)
                || "mvt".equalsIgnoreCase(mSource)
                || "upy".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            // The three codes share one helper, and this is the only full-screen loader call that
            // also receives the source string.
            TGSDKHelper.loadFullScreenVideo(slot, mSource, listener, strategy, "", isCache);
        } else if ("smb".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            SigmobAdapter.loadFullScreenVideo(slot, listener, strategy, "", isCache);
        } else {
            // An unknown or null source loads through the same tt call as the explicit tt branch.
            slot.setUnitId(mUnitId);
            TouTiaoAdLoader.loadFullScreenVideoAd2(slot, listener, strategy, "", isCache);
        }
    }

    /**
     * 按 SSP 来源加载激励视频，未识别的来源按 tt 处理
     */
    public static void loadRewardVideo(UnionAdSlot slot, AdTypeInfo mAdTypeInfo,
                                       UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       AdStrategy strategy, boolean isCache) {
        String mSource = mAdTypeInfo.getSource();
        String mUnitId = mAdTypeInfo.getUnitId();
        // Only the rewarded path copies the placement id; the rest of the setup matches the
        // full-screen one, except that is_fs is left untouched.
        slot.setPlacementId(mAdTypeInfo.getPlacementId());
        slot.setCpm(mAdTypeInfo.getCpm());
        slot.setWf_sort(mAdTypeInfo.getWf_sort() + "");
        slot.setValid_time(mAdTypeInfo.getValid_time());
        slot.setStartFetchTime(System.currentTimeMillis());

        // adx and ctest are checked first and work differently from the other branches: they copy
        // rpm instead of setting the unit id, and pass the source through to AdxAdLoader.
        if ("adx".equalsIgnoreCase(mSource) || "ctest".equalsIgnoreCase(mSource)) {
            slot.setRpm(mAdTypeInfo.getRpm());
            AdxAdLoader.loadRewardVideo(slot, mSource, listener, strategy, "", isCache);
        } else if ("gdt".equalsIgnoreCase(mSource)) {
            // On this path only gdt looks up an app id; vv, unlike in the full-screen path, keeps
            // whatever app id the slot already carries.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(mUnitId);
            GdtAdLoader.loadRewardVideoAd(slot, listener, strategy, "", isCache);
        } else if ("ssp".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            BaiduAdManager.loadRewardVideoAd(slot, listener, strategy, "", isCache);
        } else if ("pdd".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            // pdd, op, hw and mtg exist only on the rewarded path; the same codes given to
            // loadFullScreenVideo fall through to tt.
            PddRewardVideoBridge.loadRewardVideo(slot, listener, strategy, "", isCache);
        } else if ("tt".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            TouTiaoAdLoader.loadRewardVideoAd2(slot, listener, strategy, "", isCache);
        } else if ("ks".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            KsAdHelper.loadRewardVideo(slot, listener, strategy, "", isCache);
        } else if ("vv".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            VivoAdLoader.loadRewardVideoAd(slot, listener, strategy, "", isCache);
        } else if ("op".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            OppoRewardVideoUtil.loadRewardVideoAd(slot, listener, strategy, "", isCache);
        } else if ("hw".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            HuaweiAdapter.loadRewardVideo(slot, listener, strategy, "", isCache);
        } else if ("ymb".equalsIgnoreCase(mSource)
                || "mvt".equalsIgnoreCase(mSource)
                || "upy".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            TGSDKHelper.loadRewardVideo(slot, mSource, listener, strategy, "", isCache);
        } else if ("smb".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            SigmobAdapter.loadRewardVideo(slot, listener, strategy, "", isCache);
        } else if ("mtg".equalsIgnoreCase(mSource)) {
            slot.setUnitId(mUnitId);
            MintegralAdHelper.loadRewardVideo(slot, listener, strategy, "", isCache);
        } else {
            // Any source not matched above, null included, loads through tt.
            slot.setUnitId(mUnitId);
            TouTiaoAdLoader.loadRewardVideoAd2(slot, listener, strategy, "", isCache);
        }
    }
}

/*
 * Requests rewarded-video ads one layer at a time from per-slot layer lists held in
 * WaterfallAdManager's static caches. loadAd picks one list from the slot's flags and hands a task
 * to the pool; the worker may first wait at the shared CyclicBarrier, then takes the list head
 * under a class-wide lock, copies its fields onto the slot, and loadPlatformAd sends the request
 * to the adapter matching the head's id. onError and requestAd both re-enter loadAd, so each call
 * consumes one more layer until the list is empty, which is what isLoaded reports. release submits
 * extra barrier waits, counted from cache sizes or from a per-slot success counter.
 */
package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdxAdLoader;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdapter;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.SigmobAdapter;
import com.lannevel.union.sdk.adapter.TGSDKHelper;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each instance serves one slot, but the layer lists and counters it reads are static and keyed by
 * slot id, so instances built for the same slot draw layers from the same lists.
 */
public class WaterfallRewardVideoAd implements AdStrategy {
    /**
     * One object is written by every layer of this instance: each worker stores the taken entry's
     * unit, sort, cpm, valid time and placement on it just before the adapter call reads them.
     */
    private UnionAdSlot adSlot;
    private UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    /**
     * Not read by this class; it is only passed unchanged to every adapter call.
     */
    private boolean serial;
    /**
     * Posts work to the main looper; only the mtg route uses it.
     */
    private Handler mainHandler;
    /**
     * Comes from the caller and may be null, in which case nothing here waits; otherwise every
     * loadAd worker and every release task arrives at it at least once.
     */
    private CyclicBarrier barrier;
    /**
     * Every loadAd layer and every release wait runs here, so a worker blocked at the barrier
     * keeps its pool thread busy while it waits.
     */
    private ExecutorService executor;
    /**
     * Raised inside the class lock when a layer is taken and read by loadPlatformAd for its
     * report, so the first layer taken is normally reported as 1.
     */
    private int layerIndex = 0;//已请求的层级数
    /**
     * Only incremented and logged; no branch reads it.
     */
    private int awaitCount;//正在执行等待的线程统计

    /**
     * Any exception in this body is swallowed, so every field assigned after the failing step
     * stays null; ThreadPoolExecutor, for example, throws when req_count is below 1, which leaves
     * executor unset.
     */
    public WaterfallRewardVideoAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean serial, CyclicBarrier barrier) {
        try {
            this.serial = serial;
            this.rewardListener = listener;
            mainHandler = new Handler(Looper.getMainLooper());
            this.barrier = barrier;
            this.adSlot = slot;
            // idle workers end, so that the pools of finished waterfalls leave no threads behind
            ThreadPoolExecutor pool = new ThreadPoolExecutor(slot.getReq_count(), slot.getReq_count(), 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + this.hashCode() + "size=" + slot.getReq_count());
        }catch (Exception ex){

        }
    }

    /**
     * Routes one layer's request to its network adapter: the id taken from the layer list selects
     * the branch, and the slot's app id is filled in from AdTool under that network's key before
     * the call. This instance is passed to the adapter, so any onError call it makes comes back to
     * loadAd for the next layer.
     */
    void loadPlatformAd(final String id, String unitId, final String reqId) {
        // Rebuilt here in case the constructor stopped before assigning it.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
         // Reports before the request using the current layerIndex; another worker may already
         // have raised it between taking its layer and reaching this line.
         AdEventReporter.reportPlaceholder(adSlot,id,layerIndex);
        // Set before the branch so that every adapter, including the fallback, reads the unit of
        // the layer just taken.
        adSlot.setUnitId(unitId);
        if ("tt".equals(id)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TouTiaoAdLoader.loadRewardVideoAd2(adSlot, rewardListener,this,reqId,serial);
        } else if ("gdt".equals(id)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            GdtAdLoader.loadRewardVideoAd(adSlot, rewardListener,this,reqId,serial);
        } else if ("ssp".equals(id)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            BaiduAdManager.loadRewardVideoAd(adSlot, rewardListener,this,reqId,serial);
        } else if ("ks".equals(id)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            KsAdHelper.loadRewardVideo(adSlot, rewardListener,this,reqId,serial);
        } else if ("vv".equals(id)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            VivoAdLoader.loadRewardVideoAd(adSlot, rewardListener,this,reqId,serial);
        } else if ("op".equals(id)) {
           adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
          OppoRewardVideoUtil.loadRewardVideoAd(adSlot, rewardListener,this,reqId,serial);
        } else if ("hw".equals(id)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
            HuaweiAdapter.loadRewardVideo(adSlot, rewardListener,this,reqId,serial);
        }
        else if ("pdd".equals(id)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("pdd"));
            PddRewardVideoBridge.loadRewardVideo(adSlot, rewardListener,this,reqId,serial);
        }
        else if("smb".equals(id)){
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            SigmobAdapter.loadRewardVideo(adSlot, rewardListener,this,reqId,serial);
        }
        else if("mtg".equals(id)){
            // This route runs on the main thread, and the app id is set only when the post runs,
            // so any slot field another worker writes in the meantime is what this adapter reads.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("mtg"));
                    MintegralAdHelper.loadRewardVideo(adSlot, rewardListener,WaterfallRewardVideoAd.this,reqId,serial);
                }
            });
        }
        else if("ymb".equals(id)){
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ymb"));
            TGSDKHelper.loadRewardVideo(adSlot,id, rewardListener,this,reqId,serial);
        }
        else if("adx".equals(id) || "ctest".equals(id)){
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
            AdxAdLoader.loadRewardVideo(adSlot,id, rewardListener,this,reqId,serial);
        }else{
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TouTiaoAdLoader.loadRewardVideoAd2(adSlot, rewardListener,this,reqId,serial);
        }
    }
    /**
     * 等待barrier，缓存数量不足请求数时按请求数继续等待
     */
    private void awaitCacheRequests(){
        if (barrier!=null){
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try{
                        awaitCount++;
                        BLogger.d("UAD_LOG","await1瀑布流缓存成功等待ing  slotId:"+adSlot.getSlotId()+"awaitCount="+awaitCount);
                        // The first wait happens before reqCount or any cache is read, so the
                        // cache sizes checked below are the ones seen after the barrier releases.
                        barrier.await();
                        int reqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());
                        BLogger.d("UAD_LOG","瀑布流缓存成功等待ing--> after await "+reqCount);

                        int size = WaterfallAdManager.rewardVideoAdCache.size();
                        // The size check on the whole map comes first, then the slot entry must
                        // exist and be non-null before its size is compared with reqCount.
                        if (size > 0 && WaterfallAdManager.rewardVideoAdCache.containsKey(adSlot.getSlotId())&&WaterfallAdManager.rewardVideoAdCache.get(adSlot.getSlotId()) != null && WaterfallAdManager.rewardVideoAdCache.get(adSlot.getSlotId()).size() < reqCount) {
                            for(int i=0;i<reqCount;i++) {
                                BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing " + i + " slotId:" + adSlot.getSlotId());
                                barrier.await();
                            }

                            // Returning here means the full-screen cache is never checked once the
                            // reward condition held.
                            return;
                        }
                        // Same rule applied to the full-screen cache; when neither condition
                        // holds, the task ends after its single wait.
                        int fullSize = WaterfallAdManager.fullScreenVideoAdCache.size();
                        if (fullSize > 0 && WaterfallAdManager.fullScreenVideoAdCache.containsKey(adSlot.getSlotId())&&WaterfallAdManager.fullScreenVideoAdCache.get(adSlot.getSlotId()) != null && WaterfallAdManager.fullScreenVideoAdCache.get(adSlot.getSlotId()).size() < reqCount) {
                            for(int i=0;i<reqCount;i++) {
                                BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing " + i + " slotId:" + adSlot.getSlotId());
                                barrier.await();
                            }
                            return;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            });

        }
    }
    /**
     * 成功计数加一，计数未达到请求数时按剩余层级数等待barrier
     */
    private void awaitCacheSuccess(){
        if (barrier!=null){
            Integer successCount = WaterfallAdManager.preloadRetryCountMap.get(adSlot.getSlotId());
            WaterfallAdManager.preloadRetryCountMap.put(adSlot.getSlotId(),successCount+1);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try{
                        awaitCount++;
                        BLogger.d("UAD_LOG","await2瀑布流缓存成功等待ing  slotId:"+adSlot.getSlotId()+"successCount="+ WaterfallAdManager.preloadRetryCountMap.get(adSlot.getSlotId()));
                         int reqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());
                        // With retries enabled the target doubles; for example a request count of
                        // 2 becomes 4.
                        if (adSlot.getRty_cn() == 1) {
                            reqCount += reqCount;
                        }
                        // The waits below and the return test both read the shared count again, so
                        // increments made by other tasks after this one was queued are seen.
                        if (WaterfallAdManager.preloadRetryCountMap.get(adSlot.getSlotId()) <= reqCount) {
                            barrier.await();
                        }
                        // A count exactly equal to reqCount waits once at the line above and then
                        // stops here; a larger count returns without waiting.
                        if (WaterfallAdManager.preloadRetryCountMap.get(adSlot.getSlotId()) >= reqCount) {
                            return;
                        }
                        // The main layer list is read first even in retry, bidding or high mode,
                        // so it must hold an entry for the slot; an exception from any of these
                        // reads is caught and printed below.
                        int length = WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).size();
                        // The retry list takes precedence over bidding and high here; the other-AD
                        // list has no branch, so such slots keep the main list's length.
                        if (adSlot.getRty_cn() == 1) {
                            Vector<AdSetting.Data.As.Wf.So> retry = WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId());
                            length = retry.size();
                        }else if(adSlot.isBidding()){
                            Vector<AdSetting.Data.As.Wf.So> bidding = WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId());
                            length = bidding.size();
                        }else if(adSlot.isHigh()){
                            Vector<AdSetting.Data.As.Wf.So> highs = WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId());
                            length = highs.size();
                        }
                        BLogger.d("UAD_LOG","等待length="+length);

                        // Waits at most once per remaining layer and stops early when the count
                        // reaches reqCount. Example: target 4, count 1 and three layers left gives
                        // one wait above and then up to three here, ending sooner if other tasks
                        // lift the count to 4.
                        for (int i = 0; i < length; i++) {
                            BLogger.d("UAD_LOG","线程obj:" + WaterfallRewardVideoAd.this.hashCode() + " 缓存成功等待第 " + i + "次");
                            barrier.await();
                            if (WaterfallAdManager.preloadRetryCountMap.get(adSlot.getSlotId()) >= reqCount) {
                                BLogger.d("UAD_LOG","并发结束");

                                return;
                            }
                        }


                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            });

        }
    }
    @Override
    public void loadAd(String reqId) {
        if (adSlot == null || rewardListener == null) {
            return;
        }
        if (adSlot.getRty_cn() == 1&& !adSlot.isOtherAD()) {
            if (WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        } else if (adSlot.isBidding()) {
            if (WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        }else if(adSlot.isHigh()){
                if (WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()) == null ||WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) {
                    return;
                }
        } else if (adSlot.isOtherAD()) {
            if (WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        } else {
         if (WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()) == null ||WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).size() == 0) {
                    return;
                }
            }

        // The rest runs on the pool; loadAd itself returns at once, after only the emptiness
        // check.
        executor.submit(new Runnable() {

            @Override
            public void run() {
                    // The worker waits here before taking a layer, so layers across parties start
                    // together; a broken or interrupted wait is printed and the worker goes on to
                    // take its layer anyway.
                    if (barrier!=null){
                        try {
                            BLogger.e("UAD_LOG",Thread.currentThread().getName()+"："+adSlot.getSlotId()+" cyclicBarrier obj:"+WaterfallRewardVideoAd.this.hashCode());
                            awaitCount++;
                            BLogger.e("UAD_LOG","awaitCount="+awaitCount);
                            barrier.await();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                String id = "";
                String unitId = "";
                // The lock is on the class rather than the instance because the lists are static
                // and shared by every instance of the same slot; each read and removal of the head
                // in this method happens under it, so two workers here never take the same layer.
                synchronized (WaterfallRewardVideoAd.class) {
                    String placementId = "";
                    if (adSlot.getRty_cn() == 1 && !adSlot.isOtherAD()) {
                        // Checked again under the lock because another worker may have taken the
                        // last layer since loadAd's first check; returning here leaves the whole
                        // task without any adapter call.
                        if (WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) return;
                        id = WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_LOG", "瀑布流重试请求长度： " + WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).size());
                        // Raised only once a layer has actually been taken, so an empty list never
                        // moves the count.
                        layerIndex++;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId()
                                + " 下一层：" + id + " unitId:" + unitId + " sort:" + WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());
                        // Each layer asks for a single ad, and the taken entry's fields replace
                        // the slot's previous values before the adapter reads them.
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getVt());
                        adSlot.setCpm(WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        // The rpm is copied only for adx and ctest entries whose rpm is neither
                        // empty nor "0"; otherwise the slot keeps whatever rpm it already held.
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id))&& !"0".equals(WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())&&!TextUtils.isEmpty(WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())){
                            adSlot.setRpm(WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        // The head is removed last, after every field has been read from it, which
                        // advances the waterfall for every instance sharing this slot id.
                        WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).remove(0);

                    } else if (adSlot.isBidding()) {
                        if (WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) return;
                        id = WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_LOG", "瀑布流04场景请求列表长度： " + WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).size());
                        layerIndex++;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId()
                                + " 下一层：" + id + " unitId:" + unitId + " sort:" + WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getVt());
                        adSlot.setCpm(WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id))&& !"0".equals(WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())&&!TextUtils.isEmpty(WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())){
                            adSlot.setRpm(WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).remove(0);
                    }else if(adSlot.isHigh()){
                        if (WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) return;
                        id = WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_LOG", "瀑布流05场景请求列表长度： " + WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).size());
                        layerIndex++;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId()
                                + " 下一层：" + id + " unitId:" + unitId + " sort:" + WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getVt());
                        adSlot.setCpm(WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id))&& !"0".equals(WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())&&!TextUtils.isEmpty(WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())){
                            adSlot.setRpm(WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).remove(0);
                    }else if (adSlot.isOtherAD()) {
                        if (WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).size() == 0) return;
                        id = WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_LOG", (adSlot.getRty_cn()==1?"重试 ":"") + "06场景瀑布流请求列表长度： " + WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).size());
                        layerIndex++;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + " 06场景瀑布流激励视频广告位 " + adSlot.getSlotId()
                                + " 下一层：" + id + " unitId:" + unitId + " sort:" + WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getPos()  + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getVt());
                        adSlot.setCpm(WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id))&& !"0".equals(WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())&&!TextUtils.isEmpty(WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())){
                            adSlot.setRpm(WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).remove(0);
                    } else {
                        if (WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()) == null || WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).size() == 0) return;
                        id = WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_LOG", "瀑布流串行请求列表长度： " + WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).size());
                        layerIndex++;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + " 瀑布流激励视频广告位 " + adSlot.getSlotId()
                                + " 下一层：" + id + " unitId:" + unitId + " sort:" + WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAd.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getVt());
                        adSlot.setCpm(WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id))&& !"0".equals(WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())&&!TextUtils.isEmpty(WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm())){
                            adSlot.setRpm(WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).remove(0);

                    }
                }
                // Called outside the lock so that adapter work does not hold back other workers
                // from taking their layers.
                loadPlatformAd(id, unitId, reqId);

            }
        });
    }
    @Override
    public void requestAd(String platform,String reqId) {
        loadAd(reqId);
    }

    @Override
    public boolean isLoaded() {
        if (null != adSlot && null != rewardListener) {
            if (adSlot.getRty_cn() == 1 && !adSlot.isOtherAD()) {
                return !WaterfallAdManager.retryWaterfallSoCache.containsKey(adSlot.getSlotId()) || WaterfallAdManager.retryWaterfallSoCache.get(adSlot.getSlotId()).size() == 0;
            }
            if (adSlot.isBidding()) {
                return !WaterfallAdManager.biddingWaterfallSoCache.containsKey(adSlot.getSlotId()) || WaterfallAdManager.biddingWaterfallSoCache.get(adSlot.getSlotId()).size() == 0;
            }
            if (adSlot.isHigh()) {
                return !WaterfallAdManager.highWaterfallSoCache.containsKey(adSlot.getSlotId()) || WaterfallAdManager.highWaterfallSoCache.get(adSlot.getSlotId()).size() == 0;
            }
            if (adSlot.isOtherAD()) {
                return !WaterfallAdManager.otherWaterfallSoCache.containsKey(adSlot.getSlotId()) || WaterfallAdManager.otherWaterfallSoCache.get(adSlot.getSlotId()).size() == 0;
            }
            return !WaterfallAdManager.waterfallSoCache.containsKey(adSlot.getSlotId()) || WaterfallAdManager.waterfallSoCache.get(adSlot.getSlotId()).size() == 0;
        }
        return true;
    }

    @Override
    public void release() {
        if (AdTool.getAdTool().getAdxManager().wfIsBf(adSlot.getSlotId())){
            awaitCacheSuccess();
        }else{
            awaitCacheRequests();
        }

    }

    @Override
    public void onRewardVideoReady(List<String> ttUseCpmList, UnionRewardVideoAd l_ad) {
    }

    @Override
    public void onError(String reqId) {
        loadAd(reqId);
    }
}

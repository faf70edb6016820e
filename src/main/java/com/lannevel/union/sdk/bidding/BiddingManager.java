/*
 * Runs bidding ad work from one shared instance. startCountDown runs a random-length timer whose
 * bounds come from the bidding request control, and calls back when the timer ends, up to bmc
 * times until pauseCountDown resets the count. requestBiddingAd fills the slot and a new
 * AdTypeInfo from a waterfall entry, then hands both to the full-screen loader or the reward
 * loader. reportBidLoss gathers the cached reward ads for the current sid into adQueue, sorts
 * them, sends loss notifications against the head of the queue, and empties the queue afterwards.
 */
package com.lannevel.union.sdk.bidding;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 *
 * 用于管理bidding广告
 * */

public class BiddingManager {

    private static final BiddingManager instance = new BiddingManager();
    /**
     * Number of countdowns that reached onFinish since the last pauseCountDown; startCountDown
     * compares it with bmc to cap how many rounds fire.
     */
    private int finishCount;
    public static BiddingManager getInstance() {
        return instance;
    }
    private BiddingManager(){}
    private CountDownTimer countDownTimer;
    /**
     * Scratch list that each reportBidLoss call fills and then clears, so it is empty between
     * calls.
     */
    public List<UnionRewardVideoAd> adQueue = new ArrayList<>();

    //开启bidding随机倒计时
    public void startCountDown(FinishCallback finishCallback) {
        // A running timer is cancelled first, even when the method then returns early, so at most
        // one countdown is live at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AdSetting.Data.As.Brc biddingRequestControl = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        if (biddingRequestControl == null){
            return;
        }
       final int bbt = biddingRequestControl.getBbt();
       final int bst = biddingRequestControl.getBst();
       final int brt = biddingRequestControl.getBrt();
       final int bmc = biddingRequestControl.getBmc();
        if (finishCount >= bmc){
            return;
        }
        // Seconds to wait: nextInt yields 0 to bbt-bst-1 (always 0 when bbt <= bst), then bst is
        // added and brt subtracted. For example, bbt=30, bst=10 and brt=2 give 8 to 27 seconds.
        int time = new Random().nextInt(Math.max(1, bbt - bst)) + bst - brt;
        BLogger.e("UAD_BIDDING_NEW_LOG", "随机倒计时 时间:" + time);

        // The seconds are converted to milliseconds with a one-second tick, and the callbacks run
        // on the Looper of the thread that creates the timer.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //打印日志
                BLogger.e("UAD_BIDDING_NEW_LOG", "开启倒计时 CountDownTimer onTick:" + millisUntilFinished);

            }

            @Override
            public void onFinish() {
                // The count rises before the callback, so a callback that restarts the countdown
                // already sees the new total.
                finishCount++;
                if (finishCallback != null){
                    finishCallback.onFinish2();
                }
            }
        }.start();
    }

    /**
     * 请求广告 bidding的广告
     */
    public  void requestBiddingAd(UnionAdSlot adSlot, AdSetting.Data.As.Wf.Bso wfItem, UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener
            , UnionFullScreenVideoAd.UnionFullScreenVideoAdListener unionFullScreenVideoAdListener, boolean isDownload){
        wfItem.getId();
        final String unitId1 = wfItem.getSi();
        adSlot.setWf_switch("2");
        adSlot.setValid_time(wfItem.getVt());
        adSlot.setUnitId(unitId1);
        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSt(adSlot.getSlotType());
        adTypeInfo.setUnitId(unitId1);
        adTypeInfo.setValid_time(wfItem.getVt());
        adTypeInfo.setSource(wfItem.getId());
        // An entry of type crw is marked full-screen on the slot but still loads through the
        // reward path below; only fs reaches the full-screen loader.
        if ("fs".equalsIgnoreCase(wfItem.getVat()) || "crw".equalsIgnoreCase(wfItem.getVat())) {
            adSlot.setIs_fs("1");
        } else {
            adSlot.setIs_fs("0");
        }
        if ("fs".equalsIgnoreCase(wfItem.getVat())) {
            BLogger.e("UAD_LOG", "请求bidding全屏视频 ");
            AdSlotDispatcher.loadFullScreenVideo(adSlot, adTypeInfo, unionFullScreenVideoAdListener, null, isDownload);
        } else {
            BLogger.e("UAD_LOG", "请求bidding激励视频 ");
            AdSlotDispatcher.loadRewardVideo(adSlot, adTypeInfo, unionRewardVideoAdListener, null, isDownload);
        }
    }


    public void pauseCountDown(){
        BLogger.e("UAD_BIDDING_NEW_LOG","展示广告，暂停倒计时");
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // Resetting the count lets the next startCountDown run a fresh series of up to bmc rounds.
        finishCount = 0;
    }

    public void reportBidLoss(){
        //竞败上报
        try{
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            AdSetting.Data.As.Brc rc = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
            if (rc == null){
                return;
            }
            long sid =rc.getSid();
            BLogger.d("UAD_BIDDING_NEW_LOG","开始竞败上报 sid="+sid);

            // Four caches are merged for this sid; each one is skipped when it is null, lacks the
            // key, or holds an empty list.
            if (WaterfallAdManager.highRewardVideoAdCache != null && WaterfallAdManager.highRewardVideoAdCache.containsKey(sid))
            {
                if ((WaterfallAdManager.highRewardVideoAdCache.get(sid) != null && WaterfallAdManager.highRewardVideoAdCache.get(sid).size() > 0)){
                    adQueue.addAll(WaterfallAdManager.highRewardVideoAdCache.get(sid));
                }
            }

            if (WaterfallAdManager.rewardVideoAdCache != null && WaterfallAdManager.rewardVideoAdCache.containsKey(sid))
            {
                if ((WaterfallAdManager.rewardVideoAdCache.get(sid) != null && WaterfallAdManager.rewardVideoAdCache.get(sid).size() > 0)){
                    adQueue.addAll(WaterfallAdManager.rewardVideoAdCache.get(sid));
                }
            }

            if (WaterfallAdManager.highestRewardVideoAdCache != null && WaterfallAdManager.highestRewardVideoAdCache.containsKey(sid))
            {
                if ((WaterfallAdManager.highestRewardVideoAdCache.get(sid) != null && WaterfallAdManager.highestRewardVideoAdCache.get(sid).size() > 0)){
                    adQueue.addAll(WaterfallAdManager.highestRewardVideoAdCache.get(sid));
                }
            }

            if (WaterfallAdManager.biddingRewardVideoAdCache != null && WaterfallAdManager.biddingRewardVideoAdCache.containsKey(sid))
            {
                if ((WaterfallAdManager.biddingRewardVideoAdCache.get(sid) != null && WaterfallAdManager.biddingRewardVideoAdCache.get(sid).size() > 0)){
                    adQueue.addAll(WaterfallAdManager.biddingRewardVideoAdCache.get(sid));
                }
            }

            // After sorting, index 0 holds the entry that ComparatorSort orders first, and it
            // becomes the reference passed to the loss notifications.
            Collections.sort(adQueue, new ComparatorSort());

            BLogger.d("UAD_BIDDING_NEW_LOG","新bidding队列比价缓存大小 " + adQueue.size());
            for (int i = 0; i < adQueue.size(); i++) {
                BLogger.d("UAD_BIDDING_NEW_LOG","遍历新bidding队列比价 source="+adQueue.get(i).getAdInfo(adUnionId).getSource()+" cpm="+adQueue.get(i).getAdInfo(adUnionId).getCpm()+" unitId="+adQueue.get(i).getAdInfo(adUnionId).getUnitId());
            }


            // With an empty queue, get(0) throws, the catch block logs it, and the invalid-ad
            // removal on the next line does not run.
            BiddingLossNotifier.sendLossNotifications(sid,adQueue.get(0));
            NetworkUtil.removeInvalidNewBiddingAds(sid);
        }catch (Exception e){
            BLogger.e("UAD_BIDDING_NEW_LOG","竞败上报异常 " + e);
        }finally {
            // Clearing the queue here stops ads from one call carrying into the next, even when an
            // exception was thrown.
            adQueue.clear();
        }

    }

    /**
     * Implemented by callers of startCountDown; onFinish2 runs once for each countdown that
     * completes, and not when the timer is cancelled.
     */
    public interface FinishCallback {
        void onFinish2();
    }
}

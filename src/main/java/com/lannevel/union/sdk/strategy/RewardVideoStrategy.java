/*
 * Walks a queue of backup network names for a reward-video slot, loading one network at a time
 * until one fills or the queue runs out. The queue starts from the adx manager's backup list and
 * can be replaced by onRewardVideoReady. loadAd and onError each pop its head and pass it to
 * requestSdkAd, which posts the matching loader call to the main thread with this strategy
 * attached, so the loader can call back into it. loadCount is shared by every load path and sent
 * with each placeholder report. requestAd is a separate direct path for a single named network.
 */
package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdapter;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.SigmobAdapter;
import com.lannevel.union.sdk.adapter.TGSDKHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.AdxAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.List;
import java.util.concurrent.CyclicBarrier;

public class RewardVideoStrategy implements AdStrategy {

    private UnionAdSlot adSlot;
    private UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    /**
     * Queue of backup network names, consumed from index 0; taken entries are not put back, so
     * isLoaded turns true once it is empty.
     */
    private List<String> sdkList;
    private Handler handler;
    /**
     * Ad handed over by onRewardVideoReady, shown directly when the queue reaches "priority_ad".
     */
    private UnionRewardVideoAd cachedAd;
    /**
     * Count of load attempts across loadAd, onError and requestAd; requestAd stops once it would
     * pass 2.
     */
    private int loadCount = 0;

    public RewardVideoStrategy(UnionAdSlot unionAdSlot, String slotId,UnionRewardVideoAd.UnionRewardVideoAdListener listener, CyclicBarrier rwBarrier) {
        this.adSlot = unionAdSlot;
        this.listener = listener;
        sdkList = AdTool.getAdTool().getAdxManager().getBackupSdkList(slotId);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRewardVideoReady(List<String> adxBackupSdkList, UnionRewardVideoAd unionAd) {
        // A null queue adopts the caller's list object; otherwise the existing list keeps its
        // identity and only its contents are replaced.
        if (sdkList == null) {
            sdkList = adxBackupSdkList;
        } else {
            sdkList.clear();
            sdkList.addAll(adxBackupSdkList);
        }
        List<String> notSupportSdkList = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        // Names the manager marks as unsupported are dropped, e.g. [__sdk__gdt, __sdk__ks] minus
        // [__sdk__ks] leaves [__sdk__gdt].
        if (notSupportSdkList != null && notSupportSdkList.size()>0 && sdkList != null && sdkList.size()>0){
            sdkList.removeAll(notSupportSdkList);
            Log.d("UAD_LOG","自售补余列表长度： " + sdkList.size());
        }
        cachedAd = unionAd;
    }

    @Override
    public void loadAd(String adxBackupSdk) {
        if (adSlot == null || listener == null || sdkList == null || sdkList.size() == 0)
            return;
        Log.d("UAD_LOG","config补余列表长度： " + sdkList.size());
        String sdk = sdkList.get(0);
        sdkList.remove(0);
        // If the head names the network that just ran (adxBackupSdk "gdt" or "tt") and another
        // entry remains, that entry is taken instead. Example: queue [__sdk__gdt, __sdk__ks] with
        // "gdt" loads __sdk__ks and empties the queue; a queue of [__sdk__gdt] alone still loads
        // __sdk__gdt.
        if ("__sdk__gdt".equalsIgnoreCase(sdk) && "gdt".equals(adxBackupSdk) && sdkList.size()>0
                ||  "__sdk__tt".equalsIgnoreCase(sdk) && "tt".equals(adxBackupSdk) && sdkList.size()>0) {
            sdk = sdkList.get(0);
            sdkList.remove(0);
        }
        loadCount = loadCount + 1;
        Log.d("UAD_LOG","激励视频广告位 " + adSlot.getSlotId() + " 用 " + sdk + " 补余");
        adSlot.setAdCount(1);
        // These four names depend on TGSDKHelper's preload; before it finishes, the preload is
        // started and the next queued name is used, or the same name if the queue is empty.
        if ("__sdk__smb".equalsIgnoreCase(sdk) || "__sdk__mvt".equalsIgnoreCase(sdk)||"__sdk__upy".equalsIgnoreCase(sdk)||"__sdk__ymb".equalsIgnoreCase(sdk)) {
            if (!TGSDKHelper.preloadDone){
                // Not preloaded yet: start the preload and try the next SDK in the list.
                Log.d("UAD_LOG","adx preloadAd ymb");
                TGSDKHelper.preloadAd();
                if (sdkList.size() > 0) {
                    sdk = sdkList.get(0);
                    sdkList.remove(0);
                }
            }
        }
        requestSdkAd(sdk,adxBackupSdk);
    }

    /**
     * Every queued name ends up here; the placeholder report goes out on the calling thread before
     * the loader call, which runs later on the main looper.
     */
    private void requestSdkAd(final String sdk, final String adxBackupSdk) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        AdEventReporter.reportPlaceholder(adSlot,sdk,loadCount);
        handler.post(new Runnable() {
            @Override
            public void run() {
               // Matching is case-sensitive for the names up to __sdk__pdd while the later names
               // ignore case; a name that matches nothing, including __sdk__tt, falls to the last
               // branch.
               if ("__sdk__gdt".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // Unit ids on this path use the three-argument lookup with "rw"; requestAd
                    // uses the two-argument form.
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"gdt","rw"));
                    adSlot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(adSlot.getSlotId(),"gdt"));
                    GdtAdLoader.loadRewardVideoAd(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
                } else if ("__sdk__ks".equals(sdk)) {
                   adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                   adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"ks","rw"));
                   KsAdHelper.loadRewardVideo(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
                } else if ("__sdk__vv".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"vv","rw"));
                    VivoAdLoader.loadRewardVideoAd(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
                }  else if ("__sdk__op".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"op","rw"));
                    OppoRewardVideoUtil.loadRewardVideoAd(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
                } else if ("__sdk__hw".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"hw","rw"));
                    HuaweiAdapter.loadRewardVideo(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
                } else if ("__sdk__mtg".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("mtg"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"mtg","rw"));
                    // Only this network also needs a placement id besides the unit id.
                    adSlot.setPlacementId(AdTool.getAdTool().getAdxManager().getPlacementId(adSlot.getSlotId(),"mtg","rw"));
                    MintegralAdHelper.loadRewardVideo(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
                }
               else if ("__sdk__ssp".equals(sdk)) {
                    // No app id is set here, nor for pdd and smb, so the slot keeps whatever app
                    // id an earlier attempt left on it.
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"ssp","rw"));
                    BaiduAdManager.loadRewardVideoAd(adSlot, listener,RewardVideoStrategy.this,adxBackupSdk,false);
                } else if ("__sdk__pdd".equals(sdk)) {
                   adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"pdd","rw"));
                   PddRewardVideoBridge.loadRewardVideo(adSlot, listener,RewardVideoStrategy.this,adxBackupSdk,false);
               } else if ("__sdk__mvt".equalsIgnoreCase(sdk) || "__sdk__upy".equalsIgnoreCase(sdk)||"__sdk__ymb".equalsIgnoreCase(sdk)) {
                   // The three names share one loader and the "ymb" app id, but each keeps its own
                   // platform key for the unit id lookup and the loader call.
                   String platform = "";
                   if ("__sdk__mvt".equalsIgnoreCase(sdk)) {
                       platform = "mvt";
                   } else if ("__sdk__upy".equalsIgnoreCase(sdk)) {
                       platform = "upy";
                   }else if ("__sdk__ymb".equalsIgnoreCase(sdk)) {
                       platform = "ymb";
                   }
                   adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ymb"));
                   adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),platform,"rw"));
                   TGSDKHelper.loadRewardVideo(adSlot,platform,listener,RewardVideoStrategy.this,adxBackupSdk,false);
               } else if ("__sdk__smb".equalsIgnoreCase(sdk)) {
                   adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"smb","rw"));
                   SigmobAdapter.loadRewardVideo(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
               } else if ("priority_ad".equalsIgnoreCase(sdk)) {
                   // An ad cached by onRewardVideoReady goes straight to the listener with no new
                   // request; otherwise the adx loader is asked for one with an empty backup name.
                   if (cachedAd != null) {
                       Log.d("UAD_LOG","自售补余直接显示");
                       listener.onLoad(cachedAd);
                   } else {
                       AdxAdLoader.loadRewardVideo(adSlot, "adx", listener, RewardVideoStrategy.this,"",false);
                   }
               } else {
                   // "__sdk__tt" and any unrecognised SDK name load through TouTiao
                   adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"tt","rw"));
                   TouTiaoAdLoader.loadRewardVideoAd2(adSlot,listener,RewardVideoStrategy.this,adxBackupSdk,false);
               }
            }
        });
    }

    /**
     * Takes the next queued name without the duplicate and preload checks that loadAd makes, and
     * passes the error text on as the backup name; an empty queue ends the chain quietly.
     */
    @Override
    public void onError(String error) {
        if (adSlot == null || listener == null || sdkList == null || sdkList.size() == 0)
            return;
        String sdk = sdkList.get(0);
        sdkList.remove(0);
        loadCount = loadCount + 1;
        Log.d("UAD_LOG","激励视频广告位 " + adSlot.getSlotId() + " 用 " + sdk + " 补余");
        adSlot.setAdCount(1);
        requestSdkAd(sdk,error);
    }

    /**
     * True when nothing is left to try, so it signals an exhausted queue rather than a filled ad.
     */
    @Override
    public boolean isLoaded() {
        if (adSlot == null || listener == null || sdkList == null || sdkList.size() == 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void requestAd(String adxBackupSdk,String content) {
        if (adSlot == null || listener == null)
            return;
        // On a fresh strategy the first two calls go through and the third returns; earlier loadAd
        // or onError calls use up part of that allowance.
        if (++loadCount > 2) return;
        Log.d("UAD_LOG", "激励视频广告位 " + adSlot.getSlotId() + " 用 " + adxBackupSdk + " 补余");
        adSlot.setAdCount(1);
        // Only __sdk__gdt and __sdk__ssp are recognised; every other name, including null, takes
        // the tt loader.
        if ("__sdk__gdt".equals(adxBackupSdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"gdt"));
            GdtAdLoader.loadRewardVideoAd(adSlot,listener,RewardVideoStrategy.this,content,false);
        } else if ("__sdk__ssp".equals(adxBackupSdk)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"ssp"));
            BaiduAdManager.loadRewardVideoAd(adSlot, listener,RewardVideoStrategy.this,content,false);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"tt"));
            TouTiaoAdLoader.loadRewardVideoAd2(adSlot,listener,RewardVideoStrategy.this,content,false);
        }
        AdEventReporter.reportPlaceholder(adSlot,adxBackupSdk,loadCount);
    }
}

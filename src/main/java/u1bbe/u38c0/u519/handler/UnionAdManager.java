/*
 * Singleton that wraps the union ad SDK. It builds an ad slot for each format (splash, banner,
 * feed, interaction and reward video) and hands it to the SDK's ad manager, either to preload or
 * to load with a listener that passes results to one of the callback interfaces at the end of the
 * class. Slot ids start as defaults in static fields; initAdSdk replaces them from
 * AppConfigRegistry and initializes the SDK, and its config listener may replace the two reward
 * ids again. Each slot-building method reads the ids at call time, so calls made before then use
 * the defaults.
 */
package u1bbe.u38c0.u519.handler;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.game.AppActivity;
import com.g.report.ChannelUtil;
import com.g.report.ContextUtil;
import com.g.report.DeviceInfo;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionConfigBackListener;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import c.l.o.TelemetryManager;
import app.settings.AppConfigRegistry;
import u1bbe.u38c0.u519.report.ReportManager;
import org.cocos2dx.javascript.utils.NetworkUtil;
import org.cocos2dx.javascript.utils.OaidHelper;
import org.cocos2dx.javascript.utils.ActivityHolder;
import org.json.JSONObject;

public class UnionAdManager {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static UnionAdManager instance;

    /**
     * Slot last built by preloadBannerAd; fetchBannerAd2 builds its own local slot with the same
     * name and does not use this one.
     */
    private UnionAdSlot bannerSlot;
    /**
     * Built by preloadFeedAd and passed to the SDK's synchronous loadFeedAd by both feed loaders;
     * it stays null until preloadFeedAd has run with AppActivity.isAdInit set.
     */
    private UnionAdSlot feedSlot;
    /**
     * Id of the latest reward request: the force id when force is true, otherwise the normal
     * reward id.
     */
    public int currentRewardSlotId;
    /**
     * Last banner whose view was not null; a load with no usable view leaves the earlier ad here,
     * and that one, or null, is what onLoaded receives.
     */
    private UnionBannerAd bannerAd;
    /**
     * Shared by both feed loaders: set by the synchronous lookup and overwritten by an async
     * result whose first ad has a view.
     */
    private UnionFeedAd feedAd;
    private UnionAdSlot feedLoadSlot;

    public static UnionAdManager getInstance() {
        if (instance == null) {
            instance = new UnionAdManager();
        }
        return instance;
    }

    /**
     * Does nothing until AppActivity.isAdInit is true. It builds feedSlot at width 300 and height
     * 0, then runs loadFeedAdWithSize with no callback, which either takes a ready ad or starts an
     * async request whose result only lands in feedAd.
     */
    public void preloadFeedAd() {
        if (!AppActivity.isAdInit) {
            return;
        }
        feedSlot = new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId())
                .setAdCount(1)
                .setExpressViewSize(300, 0)
                .setTemplate(100)
                .build();
        getInstance().loadFeedAdWithSize(300, 0, null);
    }

    /**
     * Uses the same guard as preloadFeedAd; the slot is kept in bannerSlot and handed to
     * preloadBannerWf, which gives no result back here.
     */
    public void preloadBannerAd(int adWidth, int adHeight) {
        if (!AppActivity.isAdInit) {
            return;
        }
        bannerSlot = new UnionAdSlot.Builder()
                .setSlotId(getBannerSlotId())
                .setAdCount(1)
                .setExpressViewSize(adWidth, adHeight)
                .setTemplate(100)
                .build();
        AdUnionTool.getAdTool().getAdManager().preloadBannerWf(bannerSlot);
    }

    public void fetchBannerAd2(int adWidth, int adHeight, BannerAdCallback callback) {
        // 创建banner样式广告请求的实例
        final UnionAdSlot bannerSlot = new UnionAdSlot.Builder()
                .setSlotId(getBannerSlotId())
                .setAdCount(1)
                .setExpressViewSize(adWidth, adHeight)
                .setTemplate(100)
                .build();

        // Fills in the activity from ActivityHolder when UnionActivityUtils has none, so the
        // request is made with an activity set.
        if (UnionActivityUtils.getInstance().getCurrentActivity() == null) {
            UnionActivityUtils.getInstance().setCurrentActivity(ActivityHolder.getInstance().getActivity());
        }

        AdUnionTool.getAdTool().getAdManager().fetchBannerAd(bannerSlot, new UnionBannerAd.UnionBannerAdListener() {

            @Override
            public void onError(int code, String s) {
                Log.e("AdLiquid","BannerView：i "+code+ " s " + s);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onLoad(List<UnionBannerAd> list) {
                Log.e("AdLiquid","BannerView：onLoad list "+list + " list.size()  "+ (list != null ? list.size() : 0));
                // Only the first banner is used, and only if its view is not null; for example, a
                // list of two ads keeps list.get(0) and ignores the other.
                if (list !=null && list.size() >0 ) {
                    if (list.get(0).getView() != null ) {
                        bannerAd = list.get(0);
                    }
                }

                // Runs even for a null or empty list and then passes whatever bannerAd held
                // before.
                if (callback != null) {
                    callback.onLoaded(bannerAd);
                }

            }
        });
    }

    /**
     * Defaults that stay in use until initAdSdk replaces them from AppConfigRegistry.
     */
    private static int splashSlotId =  1603101;
    private static int bannerSlotId = 1608100;
    private static int expressSlotId = 1603100;
    private static int rewardSlotId = 1602100;
    private static int interactionSlotId = 1606100;

    private static int forceRewardSlotId = 1602102;
    /**
     * Set true only in the config onSuccess callback; the failure path leaves it false.
     */
    public static boolean configLoaded = false;

    private static int feedSlotId =  1604000;

    /**
     * Gives TelemetryManager a callback that sends each param map it produces as a
     * b_device_info_report event; TelemetryManager decides when that happens.
     */
    public final void reportDeviceInfo() {
        TelemetryManager.reportRandomly(new TelemetryManager.ReportCallback() {
            @Override
            public void onReport(Map<String, String> params) {
                ReportManager.reportEventOrCache("b_device_info_report", params);
            }
        });
    }

    public static int getExpressSlotId() {
        return expressSlotId;
    }

    /**
     * Uses the static interactionSlotId at 300 by 234, while loadInteractionAd takes its id as an
     * argument and asks for 300 by 450 with orientation 1.
     */
    public void preloadInteractionAd() {
        // 构建广告请求的实例
        UnionAdSlot rewardAdSlot = new UnionAdSlot.Builder()
                .setSlotId(interactionSlotId)
                .setExpressViewSize(300, 234)
                .setAdCount(1) // 请求的广告数量
                .build();
        AdUnionTool.getAdTool().getAdManager().preloadInteractionAdWf(rewardAdSlot);
    }

    /**
     * The long parameter hides the static interactionSlotId field, so the slot uses the caller's
     * id.
     */
    public void loadInteractionAd(long interactionSlotId, InteractionAdCallback callback) {

        final UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(interactionSlotId)
                .setExpressViewSize(300, 450)
                .setOrientation(1)
                .build();

        // 调用loadInteractionExpressAdAsync()方法加载广告
        AdUnionTool.getAdTool().getAdManager().loadInteractionExpressAdAsync(adSlot, new InteractionLoadListener(this,callback));
    }

    public static int getRewardSlotId() {
        return rewardSlotId;
    }

    public void loadRewardVideoAd(final RewardAdCallback callback, final String adKey, boolean force) {
        // One-element array, so a listener can still set the verify flag after this method
        // returns; the same array instance goes to both listener constructors.
        final boolean[] isVerity = {false};

        //获取rewardVideoAd的一个实例，加载广告
        currentRewardSlotId =  rewardSlotId;
        // Reported on every request, before the load result is known.
        ReportManager.reportEventOrCache("b_show_reward_ad", null);

        if (force) {
            currentRewardSlotId = forceRewardSlotId;
        } else {
            currentRewardSlotId = rewardSlotId;
        }

        // setIsForce carries the same flag that picked the id; for example, force true gives
        // forceRewardSlotId with isForce true.
        UnionAdSlot displayAdSlot = new UnionAdSlot.Builder() //创建广告请求参数AdSlot
                .setSlotId(currentRewardSlotId)
                .setIsForce(force)
                .setSlotType(1)
                .build();
        // Both listeners get the same callback, adKey and flag array for this one slot.
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(displayAdSlot,new FullScreenLoadListener(this,callback, adKey,isVerity),new RewardLoadListener(this,callback, adKey,isVerity));

    }


    public static int getForceRewardSlotId() {
        return forceRewardSlotId;
    }

    public void initAdSdk() {
        AppConfigRegistry ads = AppConfigRegistry.getInstance();
        // Every slot id is refreshed from AppConfigRegistry before the SDK starts, so getters
        // called later return the configured ids rather than the defaults.
        bannerSlotId = ads.getBannerSlotId();

        rewardSlotId = AppConfigRegistry.getInstance().getRewardSlotId();
        forceRewardSlotId = AppConfigRegistry.getInstance().getForceRewardSlotId();
        feedSlotId = AppConfigRegistry.getInstance().getFeedSlotId();

        ads.getSpareSlotId();
        expressSlotId =  AppConfigRegistry.getInstance().getExpressSlotId();

        ads.getReserveSlotId();
        interactionSlotId = AppConfigRegistry.getInstance().getInteractionSlotId();


        splashSlotId = AppConfigRegistry.getInstance().getSplashSlotId();

        // The foreground Activity. After the consent it has resumed already, so no lifecycle
        // callback reports it to the SDK.
        UnionActivityUtils.getInstance().setCurrentActivity(ActivityHolder.getInstance().getActivity());
        // 初始化全域流广告模块化SDK
        AdUnionTool.initialize(new AdUnionTool.Builder()
                .setDebug(false)

                .setAppKey("tt", AppConfigRegistry.getInstance().getTtAppId())//应用id
                .setAppKey("gdt", AppConfigRegistry.getInstance().getGdtAppId())//应用id
                .setAppKey("ks", AppConfigRegistry.getInstance().getKsAppId())//应用id
                .setAppKey("pdd", AppConfigRegistry.getInstance().get("app_id.pdd"))

                .setOaid(OaidHelper.getInstance().getOaid())
                .setChannel(ChannelUtil.getChannelName(ContextUtil.getContext()))
                .setContext(ContextUtil.getContext())
                .setDeviceId(DeviceInfo.getDeviceId2())
                .setBaseUrl(AppConfigRegistry.getInstance().getBaseUrl())
                .setUnionCustomController(new UnionCustomController() {

                    @Override
                    public String getDevSmid() {
                        return AppActivity.app_key;
                    }
                })

                .build(), new UnionConfigBackListener() {
            // Falls back to the last config saved under liquid_ad_config and reads data.as.sid_n
            // and sid_f. A missing key keeps the current id; for example, with only sid_n present,
            // forceRewardSlotId stays as it was.
            @Override
            public void onFailed() {
                String configJson = SharedPreferencesHelper.getInstance(ContextUtil.getContext())
                        .getString("liquid_ad_config");
                // Any failure, such as no saved string or a missing data or as object, lands in
                // the empty catch and leaves both ids as they were.
                try {
                    JSONObject root = new JSONObject(configJson);
                    JSONObject data = root.optJSONObject("data");
                    JSONObject as = data.optJSONObject("as");
                    long sidN = as.optLong("sid_n", rewardSlotId);
                    long sidF = as.optLong("sid_f", forceRewardSlotId);
                    // Narrowed from long to int before storing.
                    rewardSlotId = (int) sidN;
                    forceRewardSlotId = (int) sidF;

                    NetworkUtil.logDebug("uad", "sid_n:" + sidN + " sid_f:" + sidF);

                    Map<String, String> params = new HashMap<>();
                    params.put("sid_n", String.valueOf(sidN));
                    params.put("sid_f", String.valueOf(sidF));
                    ReportManager.reportEventOrCache("u_get_slot_id_error", params);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(long sidN, long sidF) {
                configLoaded = true;
                // A zero id counts as absent and keeps the current one; for example, onSuccess(0,
                // 5) keeps rewardSlotId and sets forceRewardSlotId to 5.
                if (sidN == 0) {
                    sidN = rewardSlotId;
                }

                if (sidF == 0) {
                    sidF = forceRewardSlotId;
                }

                rewardSlotId = (int) sidN;
                forceRewardSlotId = (int) sidF;

                NetworkUtil.logDebug("uad", "sid_n:" + sidN + " sid_f:" + sidF);

                Map<String, String> params = new HashMap<>();
                params.put("sid_n", String.valueOf(sidN));
                params.put("sid_f", String.valueOf(sidF));
                ReportManager.reportEventOrCache("u_get_slot_id_right", params);
            }
        });
    }

    public static int getSplashSlotId() {
        return splashSlotId;
    }

    public static int getBannerSlotId() {
        return bannerSlotId;
    }

    public static int getInteractionSlotId() {
        return interactionSlotId;
    }

    /**
     * Static, so it uses the slot id passed in, not splashSlotId; the timeout for that id comes
     * from the adx manager and is given to loadSplashAd.
     */
    public static void loadSplashAd2(int slotId,  final ViewGroup container, final SplashAdCallback callback) {
        NetworkUtil.logDebug("AdLiquid","loadSplashAd 加载开屏广告");
        System.out.println("AdLiquid loadSplashAd 加载开屏广告");
        final AdUnionTool unionAdTool = AdUnionTool.getAdTool();

        // 创建开屏广告请求参数AdSlot
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .build();

        long splashTimeout = AdTool.getAdTool().getAdxManager().getSlotTimeout(slotId);

        unionAdTool.getAdManager().loadSplashAd(adSlot, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                NetworkUtil.logDebug("AdLiquid",code + ":" +message);
                System.out.println("AdLiquid loadSplashAd " + code + ":" +message);
                if (callback!= null) {
                    callback.onError();
                }
            }

            // Reports zoom-out as unsupported, and onZoomOut below does nothing.
            @Override
            public boolean isSupportZoomOut() {
                return false;
            }

            @Override
            public void onZoomOut() {
            }

            // A timeout reaches the caller as onLoadFailed, not onError, the same as a failed
            // render below.
            @Override
            public void onTimeout() {
                NetworkUtil.logDebug("AdLiquid","splash ad request timeout");
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onLoad(UnionSplashAd unionSplashAd) {

                unionSplashAd.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view) {
                        NetworkUtil.logDebug("AdLiquid","开屏广告展示");
                        System.out.println("AdLiquid loadSplashAd 开屏广告展示");
                        if (callback != null) {
                            callback.onAdShow();
                        }

                        System.out.println("AdLiquid 开屏广告展示");

                    }

                    // Clicks are only logged; SplashAdCallback has no click method.
                    @Override
                    public void onAdClick(View view) {
                        NetworkUtil.logDebug("AdLiquid","开屏广告点击");
                        System.out.println("AdLiquid 开屏广告点击");
                    }

                    @Override
                    public void onAdSkip() {
                        NetworkUtil.logDebug("AdLiquid","开屏广告跳过");
                        if (callback != null) {
                            callback.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        NetworkUtil.logDebug("AdLiquid","开屏广告倒计时结束");
                        if (callback != null) {
                            callback.onAdTimeOver();
                        }
                    }
                });

                // A false result from render is reported through onLoadFailed.
                if (!unionSplashAd.render(container)) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                }
            }
        },splashTimeout);
    }

    /**
     * Preloads splashSlotId with the timeout the adx manager gives for that id; it takes no
     * callback and returns nothing.
     */
    public void preloadSplashAd() {
        final AdUnionTool unionAdTool = AdUnionTool.getAdTool();

        // 创建开屏广告请求参数AdSlot
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(splashSlotId)
                .build();

        long splashTimeout = AdTool.getAdTool().getAdxManager().getSlotTimeout(splashSlotId);
        unionAdTool.getAdManager().preloadSplashAdWf(adSlot, splashTimeout);
    }

    /**
     * First asks the SDK for a ready ad on feedSlot; if there is one, it is passed to onLoaded at
     * once and returned. Otherwise it starts an async request at the given size and returns feedAd
     * as it stands, which holds the null lookup result unless the listener has already run; the
     * async ad arrives later only through the callback and the field.
     */
    public UnionFeedAd loadFeedAdWithSize(int width, int height, FeedAdCallback callback) {
        NetworkUtil.logDebug("AdLiquid", "showNativeAd");
        final AdUnionTool unionAdTool = AdUnionTool.getAdTool();
              feedAd = unionAdTool.getAdManager().loadFeedAd(feedSlot);
        if (feedAd != null) {
            Log.e("AdLiquid", "图文广告预加载成功：");
            if (callback != null) {
                callback.onLoaded(feedAd);
            }

            return feedAd;
        }

        // 创建广告请求实例
          feedLoadSlot = new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId())
                .setAdCount(1)
                .setExpressViewSize(width,height)
                .setTemplate(100)
                .build();

        // 调用loadFeedAdAsync异步请求广告
        unionAdTool.getAdManager().loadFeedAdAsync(feedLoadSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onLoad(List<UnionFeedAd> result) {
                // A null or empty result list sends no callback at all. The async request is
                // built with the width and height passed in.
                if(result != null && result.size() > 0){
                    Log.e("AdLiquid", "图文广告异步加载成功：list.size() " + result.size());
                    // A first ad with a null view is not kept, yet onLoaded still fires with the
                    // earlier feedAd, which may be null.
                    if (result.get(0).getView() != null ) {
                        feedAd = result.get(0);
                    }

                    if (callback != null) {
                        callback.onLoaded(feedAd);
                    }
                }
            }
        });

        return feedAd;
    }

    /**
     * Same flow as loadFeedAdWithSize, but with the size fixed at 300 by 0, the size preloadFeedAd
     * uses.
     */
    public UnionFeedAd loadFeedAd4(FeedAdCallback callback) {
        NetworkUtil.logDebug("AdLiquid", "showNativeAd");
        final AdUnionTool unionAdTool = AdUnionTool.getAdTool();
              feedAd = unionAdTool.getAdManager().loadFeedAd(feedSlot);
        if (feedAd != null) {
            Log.e("AdLiquid", "图文广告预加载成功：");
            if (callback != null) {
                callback.onLoaded(feedAd);
            }

            return feedAd;
        }

        // 创建广告请求实例
        feedLoadSlot = new UnionAdSlot.Builder()
                .setSlotId(getFeedSlotId())
                .setAdCount(1)
                .setExpressViewSize(300,0)
                .setTemplate(100)
                .build();

        // 调用loadFeedAdAsync异步请求广告
        unionAdTool.getAdManager().loadFeedAdAsync(feedLoadSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {

                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onLoad(List<UnionFeedAd> result) {
                // A null or empty list ends the request with no callback, as in
                // loadFeedAdWithSize.
                if(result != null && result.size() > 0){
                    Log.e("AdLiquid", "图文广告异步加载成功：list.size() " + result.size());
                    if (result.get(0).getView() != null ) {
                        feedAd = result.get(0);
                    }

                    if (callback != null) {
                        callback.onLoaded(feedAd);
                    }
                }
            }
        });

        return feedAd;
    }
    public static int getFeedSlotId() {
        return feedSlotId;
    }

    /**
     * onError is a failed request, while onLoadFailed covers both a timeout and a false render
     * result.
     */
    public interface SplashAdCallback {
        void onAdShow();

        void onError();

        void onAdSkip();

        void onAdTimeOver();

        void onLoadFailed();
    }

    /**
     * onLoaded may get the preloaded ad at once or an async result later, and in the async case
     * the ad passed may be null.
     */
    public interface FeedAdCallback {
        void onLoaded(UnionFeedAd unionFeedAd);

        void onError();
    }
    /**
     * onLoaded runs for every successful response, with the last banner that had a view, or null.
     */
    public interface BannerAdCallback {
        void onLoaded(UnionBannerAd unionBannerAd);

        void onError();
    }

    /**
     * Only show, close and click reach this callback; render results and load errors do not.
     */
    public interface InteractionAdCallback {
        void onAdShow();

        void onAdClose();

        void onAdClick();
    }

    /**
     * RewardShowListener passes the adKey given to loadRewardVideoAd as from; onVideoClose also
     * gets the stored reward verify flag.
     */
    public interface RewardAdCallback {
        void onLoad(UnionRewardVideoAd  unionRewardVideoAd);
        void onFullScreenLoad(UnionFullScreenVideoAd unionFullScreenVideoAd);
        void onAdShow(String from);

        void onVideoComplete(String from);

        void onError(String from);

        void onVideoClose(String from, boolean isVerity);
    }
}

package com.lannevel.union.sdk.ad;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.valdanor.amiibo.rewardvideo.RewardVideo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain mutable record whose setters do no checking, so any field, including the string fields
 * that start as "", can end up null when a source field is absent; readers must handle both "" and
 * null.
 */
public class AdInfoModel {

    /**
     * Creative and app strings default to "" so toString emits them as empty values until a fill
     * helper writes them; a null written later drops the key from toString's JSON, because
     * org.json's put removes a mapping when given null.
     */
    private String origin = "";
    private String appInfo = "";
    private String webInfo = "";
    private String packageName = "";
    private String appName = "";
    private String link = "";
    private String title = "";
    private String video = "";
    private String demoUrl = "";
    private String img = "";
    /**
     * Unlike its neighbours, appVersion has no default and stays null unless a fill path supplies
     * a version.
     */
    private String appVersion;
    private String extra = "";
    private String ecpmLevel = "";
    /**
     * Bid price is held as text and starts at "0"; the pricing strings further down (cpm,
     * cpmSource, rank, mediaPrice, ecpmOriginal) follow the same convention.
     */
    private String bidPrice = "0";

    private long loadTime;
    private long slotId;
    private String uuid;
    private String unitId;
    private boolean isApp;
    private String bxInfo;
    /**
     * Written to toString's JSON under the key valid_time and left at 0 unless setValidTime is
     * called.
     */
    private long validTime;
    private boolean isClickable;
    private String iconUrl;
    private String source;
    /**
     * Stays -1 until a TT factory reads an Integer under pro_type from getMediaExtraInfo; a
     * missing key or non-Integer value throws inside a swallowed try and leaves -1.
     */
    private int proType = -1;
    private int slotType;
    private int adSubType;
    private boolean isSkipped;
    private boolean isReady;
    private float score;
    private float ratio;
    private String appId;
    private int interactionType;
    private String corporationName;
    /**
     * Kept as a string and emitted in toString as cpm; callers set it through setCpm after the
     * factory returns.
     */
    private String cpm = "0";
    private String cpmSource = "0";
    private String rank = "0";
    private String mediaPrice = "0";
    private String ecpmOriginal = "0";
    private String appCategory;
    private int materialType;
    /**
     * Holds a type name read reflectively as an enum constant's name() by the GDT and OPPO reward
     * and GDT interstitial video paths; null on every other path.
     */
    private String gdtAdType;
    /**
     * Milliseconds-scaled duration: every fill path multiplies the value it reads by 1000 before
     * storing it, so a source value of 15 is stored as 15000.0.
     */
    private double videoDuration;
    private String tagId;
    private String requestId;
    /**
     * Waterfall sort position as text, "-1" until setWfSort is called; toString writes it under
     * wf_sort.
     */
    private String wfSort = "-1";
    private String adLevel = "0";
    private int priority;
    private int displayType;
    /**
     * Retry count starts at 0 and slot count at 1; neither is changed by any factory.
     */
    private int retryCount = 0;
    private int slotCount = 1;
    private int ecpm;
    /**
     * Expiry starts at -1 until setExpireTime is called, so readers should treat -1 as unset
     * rather than as a past time.
     */
    private long expireTime = -1;
    private int flag;
    private boolean newQueue;
    private boolean winBidding;
    private boolean otherBidWin;
    private boolean bidWin;
    private long cacheSlotId;
    private boolean bidding;
    private String placementId;

    /**
     * Leaves uuid and unitId null and slotId 0, and skips the getEcpmsx call made by the
     * two-argument constructor.
     */
    public AdInfoModel() {
    }

    /**
     * Every factory builds its model through this constructor, so every factory-built model has a
     * uuid and the ids it was given.
     */
    public AdInfoModel(long _slotId, String _unitId) {
        slotId = _slotId;
        unitId = _unitId;
        // Runs before uuid is assigned and outside any try; an exception thrown here escapes both
        // the constructor and the calling factory, since no factory wraps the constructor call.
        AdTool.getAdTool().getAdxManager().getEcpmsx(_slotId, _unitId);
        // A fresh random UUID string per instance, so two loads of the same slot and unit still
        // produce distinct uuids.
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Fills a model for a UnifiedVivoSplashAd with source "vv" and slot type 2; with a null ad the
     * model carries only ids, source and slot type.
     */
    public static AdInfoModel createFromVivoSplash(long adSlotId, String unitId, UnifiedVivoSplashAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("vv");
        adModel.setSlotType(2);
        if (ad != null) {
            try {
                // Walks institialAdWrap, then F, then f; each getDeclaredField call searches only
                // the class it is called on, so a field that moves up or down the hierarchy throws
                // NoSuchFieldException into the catch below.
                Field institialAdWrap = ad.getClass().getDeclaredField("institialAdWrap");
                institialAdWrap.setAccessible(true);
                Object instance1 = institialAdWrap.get(ad);
                Field f = instance1.getClass().getDeclaredField("F");
                f.setAccessible(true);
                Object instance = f.get(instance1);
                // The f field is looked up on the ancestor three superclasses above the runtime
                // class of the F value, because getDeclaredField does not search superclasses.
                Field MaterialMetaData = instance.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("f");
                MaterialMetaData.setAccessible(true);
                // fillFromVivo swallows its own exceptions, so anything reaching this catch comes
                // from the field chain, including a NullPointerException when a link in the chain
                // is null.
                AdInfoModel.fillFromVivo(MaterialMetaData.get(instance), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取vivo全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        // Logged whether or not reflection succeeded, so a failed read shows up as a model with
        // empty creative fields.
        BLogger.d("UAD_LOG", "反射获取vivo全屏视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a com.heytap RewardVideoAd with source "op" and slot type 3 by reaching a
     * JSONObject and passing it to fillFromJson.
     */
    public static AdInfoModel createFromOppoReward(long adSlotId, String unitId, RewardVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("op");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field mRewardVideoAdImplField = ad.getClass().getDeclaredField("mRewardVideoAdImpl");
                mRewardVideoAdImplField.setAccessible(true);
                Object mRewardVideoAdImpl = mRewardVideoAdImplField.get(ad);
                Field rAdsField = mRewardVideoAdImpl.getClass().getDeclaredField("c");
                rAdsField.setAccessible(true);
                Object rAds = rAdsField.get(mRewardVideoAdImpl);
                Field gdtRewardADData;
                // The o field is tried on the runtime class first and on its direct superclass
                // second; if both lookups fail, the second NoSuchFieldException escapes to the
                // outer catch and nothing is filled.
                try {
                    gdtRewardADData = rAds.getClass().getDeclaredField("o");
                    gdtRewardADData.setAccessible(true);
                } catch (Exception e) {
                    gdtRewardADData = rAds.getClass().getSuperclass().getDeclaredField("o");
                    gdtRewardADData.setAccessible(true);
                }
                // Optional block: a failure here leaves gdtAdType and demoUrl unset but the method
                // goes on; if the get on the next line succeeded before the failure, rAds now
                // points at the o value and the L/K lookup below runs against that object,
                // otherwise it still points at the c value.
                try {
                    rAds = gdtRewardADData.get(rAds);
                    Field nativeAdTypeField = rAds.getClass().getDeclaredField("a1");
                    nativeAdTypeField.setAccessible(true);
                    // Only the enum constant's name() string is kept, so the model never holds a
                    // reference to the SDK's enum type.
                    Enum ttt = (Enum) nativeAdTypeField.get(rAds);
                    String videoTypeStr = ttt.name();
                    adModel.setGdtAdType(videoTypeStr);
                    Field demoUrlField = rAds.getClass().getDeclaredField("V0");
                    demoUrlField.setAccessible(true);
                    String demoUrl = (String) demoUrlField.get(rAds);
                    adModel.setDemoUrl(demoUrl);
                } catch (Exception e) {
                }
                // L is looked up on the superclass of whatever rAds refers to at this point; when
                // its value is null the code switches the field to K on the same superclass.
                Field gdtRewardADData2 = rAds.getClass().getSuperclass().getDeclaredField("L");
                gdtRewardADData2.setAccessible(true);
                JSONObject jSONObject = (JSONObject) gdtRewardADData2.get(rAds);
                if (jSONObject == null) {
                    gdtRewardADData2 = rAds.getClass().getSuperclass().getDeclaredField("K");
                    gdtRewardADData2.setAccessible(true);
                }
                // Reads again so the value comes from K when L was null, or from L a second time
                // otherwise; fillFromJson does nothing for a null object.
                jSONObject = (JSONObject) gdtRewardADData2.get(rAds);
                AdInfoModel.fillFromJson(jSONObject, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取OPPO激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取OPPO激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a TTFullScreenVideoAd with source "tt"; adSlotType comes from the caller
     * and, when it is 0, only changes the log message to the interstitial wording.
     */
    public static AdInfoModel createFromTtFullScreen(long adSlotId, String unitId, int adSlotType, TTFullScreenVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("tt");
        adModel.setSlotType(adSlotType);
        if (ad != null) {
            // Read outside any try, so an exception from getInteractionType propagates to the
            // caller; isApp is true only for interaction type 4 here, and fillFromTtAd may later
            // overwrite it from the package name.
            int interactionType = ad.getInteractionType();
            adModel.setInteractionType(interactionType);
            adModel.setApp(interactionType == 4);
            // A null map makes the get below throw NullPointerException, which the empty catch
            // swallows, leaving proType at -1.
            Map<String, Object> extraInfo = ad.getMediaExtraInfo();
            try {
                int proType = ((Integer) extraInfo.get("pro_type")).intValue();
                adModel.setProType(proType);
            } catch (Exception bb) {

            }
            try {
                // request_id and tag_id are fetched through a fresh getMediaExtraInfo call each; a
                // non-String value throws ClassCastException, which skips the reflection below and
                // goes straight to the catch and its fallback.
                String tics = (String) ad.getMediaExtraInfo().get("request_id");
                adModel.setRequestId(tics);
                tics = (String) ad.getMediaExtraInfo().get("tag_id");
                adModel.setTagId(tics);

                // The yg field is looked up only on the runtime class, with no superclass retry.
                Field d = ad.getClass().getDeclaredField("yg");
                d.setAccessible(true);
                Object sdfs = d.get(ad);
                // fillFromTtAd lets its last block's exceptions escape, so a failure there also
                // reaches this catch and triggers the fallback, after the fields it had already
                // set remain in the model.
                AdInfoModel.fillFromTtAd(sdfs, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条全屏视频广告信息错误: ");
                e.printStackTrace();
                // The second attempt runs only when isSplashEnabled returns true; it receives the
                // same model, so it can add to or overwrite what the first attempt managed to
                // fill.
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readCsjFullScreenInfo(ad, adModel);
                }
            }
        }
        if (adSlotType == 0) {
            BLogger.d("UAD_LOG", "反射获取头条插屏视频广告信息: " + adModel.toString());
        } else {
            BLogger.d("UAD_LOG", "反射获取头条全屏视频广告信息: " + adModel.toString());
        }
        return adModel;
    }

    /**
     * Fills a model for an MBBidRewardVideoHandler with source "mtg" and slot type 3, walking
     * controller, then j, then the list in O.
     */
    public static AdInfoModel createFromMtgBidReward(long adSlotId, String unitId, MBBidRewardVideoHandler ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("mtg");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field controller = ad.getClass().getDeclaredField("controller");
                controller.setAccessible(true);
                Object cc = controller.get(ad);
                Field j = cc.getClass().getDeclaredField("j");
                j.setAccessible(true);
                Object vvv = j.get(cc);
                Field sssd = vvv.getClass().getDeclaredField("O");
                sssd.setAccessible(true);
                // Unchecked cast: if O holds a List that is not an ArrayList, a ClassCastException
                // lands in the catch below.
                ArrayList<Object> sdfwefwe = (ArrayList<Object>) sssd.get(vvv);
                // Only the first entry is read; a null or empty list leaves the model unfilled
                // without any error being logged at error level.
                if (sdfwefwe != null && sdfwefwe.size() > 0) {
                    AdInfoModel.fillFromMtg(sdfwefwe.get(0), adModel);
                }
            } catch (Exception e) {
                // Failures are logged at debug level with the message only and no stack trace,
                // unlike most other factories.
                BLogger.d("UAD_LOG", "反射获取MTG bidding激励视频广告信息失败: " + e.getMessage());
            }
        }
        BLogger.d("UAD_LOG", "反射获取MTG bidding激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a Baidu SplashAd with source "ssp" and slot type 2; the splash path reads
     * K from the mAdProd value, while the reward path reads y from the same kind of holder.
     */
    public static AdInfoModel createFromBaiduSplash(long adSlotId, String unitId, SplashAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ssp");
        adModel.setSlotType(2);
        if (ad != null) {
            try {
                Field mAdProd = ad.getClass().getDeclaredField("mAdProd");
                mAdProd.setAccessible(true);
                Object fieldNob = mAdProd.get(ad);
                Field bidObj = fieldNob.getClass().getDeclaredField("K");
                bidObj.setAccessible(true);
                // fillFromBaiduProd catches its own exceptions, so only the two lookups above can
                // reach this catch.
                AdInfoModel.fillFromBaiduProd(bidObj.get(fieldNob), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a NativeExpressADView with source "gdt" and slot type 0, walking e, c and
     * d and then reading the L JSONObject declared on the superclass of the d value.
     */
    public static AdInfoModel createFromGdtExpress(long adSlotId, String unitId, NativeExpressADView view) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("gdt");
        adModel.setSlotType(0);
        if (view != null) {
            try {
                Field d = view.getClass().getDeclaredField("e");
                d.setAccessible(true);
                Object ddd = d.get(view);
                Field c = ddd.getClass().getDeclaredField("c");
                c.setAccessible(true);
                Object ccc = c.get(ddd);
                Field pl = ccc.getClass().getDeclaredField("d");
                pl.setAccessible(true);
                Object obj = pl.get(ccc);
                Field jsonField = obj.getClass().getSuperclass().getDeclaredField("L");
                jsonField.setAccessible(true);
                // The cast fails with ClassCastException if L holds anything other than a
                // JSONObject; a null value passes the cast and fillFromJson ignores it.
                AdInfoModel.fillFromJson((JSONObject) jsonField.get(obj), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通模板信息流广告信息错误: ");
                // The fallback runs before the stack trace is printed, so its own log output
                // appears first.
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readGdtNativeExpressInfo(view, adModel);
                }
                e.printStackTrace();
            }

            // These three calls run after the try whether reflection succeeded or not, so
            // getAdPatternType overwrites the interaction type fillFromJson took from real_adtype;
            // they sit outside any catch, so an exception from getBoundData propagates to the
            // caller.
            adModel.setInteractionType(view.getBoundData().getAdPatternType());
            adModel.setEcpm(view.getBoundData().getECPM());
            adModel.setEcpmLevel(view.getBoundData().getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通模板信息流广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Copies an AdvertData's title, button text, app details, icon and video URL; isApp becomes
     * true only when getAppDetail is non-null, otherwise it keeps whatever the model held (false
     * for a new model).
     */
    private static void copyFromPdd(com.valdanor.amiibo.AdvertData mBidADBean, AdInfoModel adModel) {
        if (mBidADBean != null) {
            adModel.setTitle(mBidADBean.getTitle());
            adModel.setButtonText(mBidADBean.getButton());
            if (mBidADBean.getAppDetail() != null) {
                adModel.setAppName(mBidADBean.getAppDetail().getAppName());
                adModel.setAppVersion(mBidADBean.getAppDetail().getAppVersion());
                adModel.setCorporationName(mBidADBean.getAppDetail().getDeveloper());
                adModel.setApp(true);
            }
            adModel.setIconUrl(mBidADBean.getIconUrl());
            adModel.setVideo(mBidADBean.getVideoUrl());
        }
    }

    /**
     * Fills a model for a Baidu NativeResponse with source "ssp" and slot type 3 by reading the y
     * JSONObject of the a value and passing it to fillFromBaiduJson.
     */
    public static AdInfoModel createFromBaiduNative(long adSlotId, String unitId, NativeResponse response) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ssp");
        adModel.setSlotType(3);
        if (response != null) {
            try {
                Field proField = response.getClass().getDeclaredField("a");
                proField.setAccessible(true);
                Object prod = proField.get(response);
                Field bidObj = prod.getClass().getDeclaredField("y");
                bidObj.setAccessible(true);
                AdInfoModel.fillFromBaiduJson((JSONObject) bidObj.get(prod), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度信息流广告信息错误: ");
                e.printStackTrace();
            }
            // Runs after the try, so isApp always ends up reflecting getAppPackage rather than the
            // apk_name value fillFromBaiduJson used, even when reflection succeeded.
            adModel.setApp(!TextUtils.isEmpty(response.getAppPackage()));
        }
        BLogger.d("UAD_LOG", "反射获取百度信息流广告信息: " + adModel.toString());
        return adModel;

    }

    private static void fillFromBaiduProd(Object prod, AdInfoModel adModel) {
        if (prod != null) {
            try {
                Field typeObj = prod.getClass().getDeclaredField("k");
                typeObj.setAccessible(true);
                adModel.setTitle((String) typeObj.get(prod));

                typeObj = prod.getClass().getDeclaredField("u");
                typeObj.setAccessible(true);
                adModel.setPackageName((String) typeObj.get(prod));
                // TextUtils.isEmpty is true for both null and "", so a missing package marks the
                // ad as not an app.
                adModel.setApp(!TextUtils.isEmpty(adModel.getPackageName()));

                typeObj = prod.getClass().getDeclaredField("j");
                typeObj.setAccessible(true);
                adModel.setAppName((String) typeObj.get(prod));

                typeObj = prod.getClass().getDeclaredField("A");
                typeObj.setAccessible(true);
                adModel.setLink((String) typeObj.get(prod));

                typeObj = prod.getClass().getDeclaredField("m");
                typeObj.setAccessible(true);
                adModel.setImg((String) typeObj.get(prod));

                typeObj = prod.getClass().getDeclaredField("l");
                typeObj.setAccessible(true);
                adModel.setIconUrl((String) typeObj.get(prod));

                typeObj = prod.getClass().getDeclaredField("w");
                typeObj.setAccessible(true);
                adModel.setVideo((String) typeObj.get(prod));

                typeObj = prod.getClass().getDeclaredField("I");
                typeObj.setAccessible(true);
                // The cast unboxes an Integer; a null value throws NullPointerException and any
                // other type throws ClassCastException, both swallowed. A value of 30 is stored as
                // 30000.0.
                adModel.setVideoDuration(((int) typeObj.get(prod)) * 1000);
            } catch (Exception proError) {

            }
        }
    }

    /**
     * Fills a model for a UnifiedInterstitialAD with source "gdt" and slot type 3; isVideo selects
     * which field chain leads to the JSON, and the chosen chain is passed on to the fallback too.
     */
    public static AdInfoModel createFromGdtInterstitial(long adSlotId, String unitId, UnifiedInterstitialAD ad, boolean isVideo) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("gdt");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                // The a field is declared two superclasses above the runtime class, then c is read
                // from its value.
                Field empty0d = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                empty0d.setAccessible(true);
                Object empty0 = empty0d.get(ad);
                Field empty1d = empty0.getClass().getDeclaredField("c");
                empty1d.setAccessible(true);
                Object empty1 = empty1d.get(empty0);
                Field jsonField;
                Object jsonObj;
                // Video path: d, then k on the superclass of the d value, then f, whose value both
                // supplies the optional type and demo URL and is the object the JSON field is read
                // from.
                if (isVideo) {
                    Field empty_2d = empty1.getClass().getDeclaredField("d");
                    empty_2d.setAccessible(true);
                    Object empty_2 = empty_2d.get(empty1);
                    Field empty_3d = empty_2.getClass().getSuperclass().getDeclaredField("k");
                    empty_3d.setAccessible(true);
                    Object video = empty_3d.get(empty_2);
                    Field videoTypeField = video.getClass().getDeclaredField("f");
                    videoTypeField.setAccessible(true);
                    Object videoObj = videoTypeField.get(video);

                    // Optional: a missing a1 or V0 only leaves gdtAdType or demoUrl unset, and
                    // unlike the reward paths it never reassigns videoObj.
                    try {
                        Field nativeAdTypeField = videoObj.getClass().getDeclaredField("a1");
                        nativeAdTypeField.setAccessible(true);
                        Enum ttt = (Enum) nativeAdTypeField.get(videoObj);
                        String videoTypeStr = ttt.name();
                        adModel.setGdtAdType(videoTypeStr);
                        Field demoUrlField = videoObj.getClass().getDeclaredField("V0");
                        demoUrlField.setAccessible(true);
                        String demoUrl = (String) demoUrlField.get(videoObj);
                        adModel.setDemoUrl(demoUrl);
                    } catch (Exception e0) {
                    }

                    try {
                        jsonField = videoObj.getClass().getSuperclass().getDeclaredField("M");
                        jsonField.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误 ee");
                        jsonField = videoObj.getClass().getDeclaredField("I");
                    }
                    jsonObj = videoObj;
                } else {
                    // Non-video path: d, then the value of y, whose superclass declares the M
                    // field read below.
                    Field params = empty1.getClass().getDeclaredField("d");
                    params.setAccessible(true);
                    Object adClass = params.get(empty1);
                    jsonField = adClass.getClass().getDeclaredField("y");
                    jsonField.setAccessible(true);
                    jsonObj = jsonField.get(adClass);
                    jsonField = jsonObj.getClass().getSuperclass().getDeclaredField("M");
                }
                jsonField.setAccessible(true);
                AdInfoModel.fillFromJson((JSONObject) jsonField.get(jsonObj), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误: ");
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readGdtInterstitialInfo(ad, adModel, isVideo);
                }
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取广点通全屏视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a Baidu RewardVideoAd with source "ssp" and slot type 3, reading y
     * declared directly on the mAdProd value's class, whereas the interstitial and full-screen
     * paths read y from its superclass.
     */
    public static AdInfoModel createFromBaiduReward(long adSlotId, String unitId, com.baidu.mobads.sdk.api.RewardVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ssp");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field mAdProd = ad.getClass().getDeclaredField("mAdProd");
                mAdProd.setAccessible(true);
                Object fieldNob = mAdProd.get(ad);
                Field bidObj = fieldNob.getClass().getDeclaredField("y");
                bidObj.setAccessible(true);
                AdInfoModel.fillFromBaiduProd(bidObj.get(fieldNob), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a UnifiedBannerView with source "gdt" and slot type 0 through an
     * eight-step field chain ending at the M JSONObject declared on the superclass of the j value.
     */
    public static AdInfoModel createFromGdtBanner(long adSlotId, String unitId, UnifiedBannerView view) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("gdt");
        adModel.setSlotType(0);
        if (view != null) {
            try {
                Field d = view.getClass().getDeclaredField("a");
                d.setAccessible(true);
                Object ddd = d.get(view);
                // This a field is declared two superclasses above the runtime class of the view's
                // a value; any hop that returns null throws NullPointerException into the catch.
                Field ddf = ddd.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                ddf.setAccessible(true);
                Object ff = ddf.get(ddd);
                Field pl = ff.getClass().getDeclaredField("c");
                pl.setAccessible(true);
                Object aff = pl.get(ff);
                Field wdd = aff.getClass().getDeclaredField("d");
                wdd.setAccessible(true);
                Object aaa = wdd.get(aff);
                Field eee = aaa.getClass().getDeclaredField("e");
                eee.setAccessible(true);
                Object saaa = eee.get(aaa);
                Field ingg = saaa.getClass().getDeclaredField("b");
                ingg.setAccessible(true);
                Object nmi = ingg.get(saaa);
                Field ef = nmi.getClass().getDeclaredField("a");
                ef.setAccessible(true);
                Object ggt = ef.get(nmi);
                Field jsonField = ggt.getClass().getDeclaredField("j");
                jsonField.setAccessible(true);
                Object jsonObj = jsonField.get(ggt);
                jsonField = jsonObj.getClass().getSuperclass().getDeclaredField("M");
                jsonField.setAccessible(true);
                AdInfoModel.fillFromJson((JSONObject) jsonField.get(jsonObj), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通banner广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            // Read after the try, so the banner's eCPM and eCPM level are set even when the
            // reflection chain failed.
            adModel.setEcpm(view.getECPM());
            adModel.setEcpmLevel(view.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通banner广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a TTFeedAd with source "tt" and slot type 0; the b field is searched on
     * the runtime class and then on up to two superclasses.
     */
    public static AdInfoModel createFromTtFeed(long adSlotId, String unitId, TTFeedAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("tt");
        adModel.setSlotType(0);
        if (ad != null) {
            int interactionType = ad.getInteractionType();
            adModel.setInteractionType(interactionType);
            adModel.setApp(interactionType == 4);
            Map<String, Object> extraInfo = ad.getMediaExtraInfo();
            try {
                int proType = ((Integer) extraInfo.get("pro_type")).intValue();
                adModel.setProType(proType);
            } catch (Exception bb) {

            }
            try {
                // Starts null so the search result can be tested by use: if all three lookups
                // fail, b.get throws NullPointerException and the outer catch logs it, with no
                // AdInfoReflector fallback on this path.
                Field b = null;
                try {
                    b = ad.getClass().getDeclaredField("b");
                    b.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        b = ad.getClass().getSuperclass().getDeclaredField("b");
                        b.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            b = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("b");
                            b.setAccessible(true);
                        } catch (Exception eee) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                Object sdfs = b.get(ad);
                AdInfoModel.fillFromTtAd(sdfs, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条自渲染信息流广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条自渲染信息流广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a KsFeedAd with source "ks" and slot type 0 by reading the public fields
     * of the AdInfo held in mAdInfo.
     */
    public static AdInfoModel createFromKsFeed(long adSlotId, String unitId, KsFeedAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ks");
        adModel.setSlotType(0);
        if (ad != null) {
            try {
                // The SDK's interaction type is stored first and replaced by adOperationType below
                // whenever adBaseInfo is present.
                adModel.setInteractionType(ad.getInteractionType());
                Field tt = ad.getClass().getDeclaredField("mAdInfo");
                tt.setAccessible(true);
                Object response = tt.get(ad);
                // instanceof is false for null, so a null mAdInfo leaves only the interaction type
                // set.
                if (response instanceof AdInfo) {
                    AdInfo adInfo = (AdInfo) response;
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adModel.setTitle(adInfo.adBaseInfo.adDescription);
                        adModel.setPackageName(adInfo.adBaseInfo.appPackageName);
                        adModel.setAppName(adInfo.adBaseInfo.appName);
                        adModel.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        adModel.setInteractionType(adInfo.adBaseInfo.adOperationType);
                        adModel.setAppCategory(adInfo.adBaseInfo.appCategory);
                        adModel.setAppVersion(adInfo.adBaseInfo.appVersion);
                        adModel.setCorporationName(adInfo.adBaseInfo.corporationName);
                        adModel.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adModel.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null) {
                        // Only the first material feature is used, giving cover URL as image,
                        // material URL as video and its videoDuration scaled by 1000.
                        List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adInfo.adMaterialInfo.materialFeatureList;
                        if (materialFeatureList != null && materialFeatureList.size() > 0) {
                            adModel.setImg(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                            adModel.setVideo(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                            adModel.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                        }
                    }

                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手图文广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手图文广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a RewardVideoAD with source "gdt" and slot type 3, walking a (two
     * superclasses up) and c, then o on the class or its superclass.
     */
    public static AdInfoModel createFromGdtReward(long adSlotId, String unitId, RewardVideoAD ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("gdt");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field d = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                d.setAccessible(true);
                Object ddd = d.get(ad);
                Field c = ddd.getClass().getDeclaredField("c");
                c.setAccessible(true);
                Object nativeRewardADData = c.get(ddd);
                Field gdtRewardADData;
                try {
                    gdtRewardADData = nativeRewardADData.getClass().getDeclaredField("o");
                    gdtRewardADData.setAccessible(true);
                } catch (Exception e) {
                    gdtRewardADData = nativeRewardADData.getClass().getSuperclass().getDeclaredField("o");
                    gdtRewardADData.setAccessible(true);
                }
                // If the get succeeds, nativeRewardADData is replaced by the o value even when the
                // f1 or V0 lookups then fail, so the M lookup below runs against that object; if
                // the get fails, it still refers to the c value.
                try {
                    nativeRewardADData = gdtRewardADData.get(nativeRewardADData);
                    Field nativeAdTypeField = nativeRewardADData.getClass().getDeclaredField("f1");
                    nativeAdTypeField.setAccessible(true);
                    Enum ttt = (Enum) nativeAdTypeField.get(nativeRewardADData);
                    String videoTypeStr = ttt.name();
                    adModel.setGdtAdType(videoTypeStr);
                    Field demoUrlField = nativeRewardADData.getClass().getDeclaredField("V0");
                    demoUrlField.setAccessible(true);
                    String demoUrl = (String) demoUrlField.get(nativeRewardADData);
                    adModel.setDemoUrl(demoUrl);
                } catch (Exception e) {
                }
                // M is read from the superclass of whichever object the block above left in
                // nativeRewardADData.
                Field gdtRewardADData2 = nativeRewardADData.getClass().getSuperclass().getDeclaredField("M");
                gdtRewardADData2.setAccessible(true);
                JSONObject jSONObject = (JSONObject) gdtRewardADData2.get(nativeRewardADData);
                AdInfoModel.fillFromJson(jSONObject, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通激励视频广告信息错误: " + e.getMessage());
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readGdtRewardVideoInfo(ad, adModel);
                }
                e.printStackTrace();
            }
            // Outside the try, so eCPM and eCPM level come from the ad's own getters whether or
            // not reflection worked.
            adModel.setEcpm(ad.getECPM());
            adModel.setEcpmLevel(ad.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a NativeUnifiedADData with source "gdt" and slot type 0, walking a and e
     * and then reading L on the superclass of the e value.
     */
    public static AdInfoModel createFromGdtDraw(long adSlotId, String unitId, boolean useDlInfo, NativeUnifiedADData data) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("gdt");
        adModel.setSlotType(0);
        if (data != null) {
            try {
                Field d = data.getClass().getDeclaredField("a");
                d.setAccessible(true);
                Object ddd = d.get(data);
                Field pl = ddd.getClass().getDeclaredField("e");
                pl.setAccessible(true);
                Object rrrrr = pl.get(ddd);
                Field jsonField = rrrrr.getClass().getSuperclass().getDeclaredField("L");
                jsonField.setAccessible(true);
                AdInfoModel.fillFromJson((JSONObject) jsonField.get(rrrrr), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通draw信息流广告信息错误: ");
                e.printStackTrace();
            }
            // Runs after the try, so getAdPatternType replaces the real_adtype value fillFromJson
            // stored.
            adModel.setInteractionType(data.getAdPatternType());
            adModel.setEcpm(data.getECPM());
            adModel.setEcpmLevel(data.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通draw信息流广告信息: " + adModel.toString());
        return adModel;

    }

    /**
     * Maps one ad JSONObject onto the model; a null object changes nothing, and the optX getters
     * return defaults for missing keys instead of throwing.
     */
    private static void fillFromJson(JSONObject jSONObject, AdInfoModel adModel) {
        if (jSONObject != null) {
            // ext is optional; its presence decides whether package name, app name and link are
            // read and how isApp is set.
            JSONObject ext = jSONObject.optJSONObject("ext");
            try {
                // desc becomes the title ("" when absent); the realAdType 11 branch below only
                // replaces it when it is empty.
                adModel.setTitle(jSONObject.optString("desc", ""));
                adModel.setButtonText(jSONObject.optString("button_txt", ""));
            } catch (Exception e) {
            }
            // With ext present, isApp follows whether pkg_name is non-empty; without ext, isApp is
            // forced false and package, app name and link keep their previous values.
            if (ext != null) {
                String pkgName = ext.optString("pkg_name", "");
                adModel.setPackageName(pkgName);
                adModel.setApp(!TextUtils.isEmpty(adModel.getPackageName()));
                adModel.setAppName(ext.optString("appname", ""));
                adModel.setLink(ext.optString("pkgurl", ""));
            } else {
                adModel.setApp(false);
            }
            try {
                // optString without a default returns "" for a missing key, so a missing
                // corporation_name stores "" rather than null.
                adModel.setCorporationName(jSONObject.optString("corporation_name"));
            } catch (Exception e) {

            }
            // real_adtype (0 when missing) is both stored as the interaction type and used to
            // choose how the image string is built.
            int realAdType = jSONObject.optInt("real_adtype", 0);
            adModel.setInteractionType(realAdType);
            StringBuilder imgBuilder = new StringBuilder();
            // Type 3 joins img_list with ";" and no trailing separator: ["u1","u2","u3"] becomes
            // "u1;u2;u3" and ["u1"] stays "u1"; a missing or empty list gives "".
            if (realAdType == 3) {
                JSONArray imgList = jSONObject.optJSONArray("img_list");
                if (imgList != null && imgList.length() > 0) {
                    for (int k = 0; k < imgList.length(); k++) {
                        imgBuilder.append(imgList.optString(k));
                        if (imgList.length() != 1 && k != imgList.length() - 1) {
                            imgBuilder.append(";");
                        }
                    }
                }
            } else if (realAdType == 11) {
                // Type 11 concatenates each material's txt into a title candidate and each img
                // into the image with no separator: [{txt:"A",img:"x"},{txt:"B",img:"y"}] gives
                // "AB" and "xy"; null entries are skipped.
                JSONArray vertexList = jSONObject.optJSONArray("materials");
                StringBuilder titleBuilder = new StringBuilder();
                if (vertexList != null && vertexList.length() > 0) {
                    for (int k = 0; k < vertexList.length(); k++) {
                        JSONObject vertexObject = vertexList.optJSONObject(k);
                        if (vertexObject != null) {
                            titleBuilder.append(vertexObject.optString("txt"));
                            imgBuilder.append(vertexObject.optString("img"));
                        }
                    }
                }

                // The concatenated text is used only when desc left the title empty, so a
                // non-empty desc always wins.
                if (TextUtils.isEmpty(adModel.getTitle())) {
                    adModel.setTitle(titleBuilder.toString());
                }
            } else {
                // Every other real_adtype, including the default 0, takes the single img value.
                imgBuilder.append(jSONObject.optString("img", ""));
            }
            adModel.setImg(imgBuilder.toString());
            adModel.setVideo(jSONObject.optString("video", ""));
            // optDouble defaults to 0, so a missing video_duration stores 0.0; 15.5 is stored as
            // 15500.0.
            adModel.setVideoDuration(jSONObject.optDouble("video_duration", 0) * 1000);
            adModel.setAppCategory(jSONObject.optString("appcategoryname"));
        }
    }

    /**
     * Fills a model for a NativeUnifiedADData with source "gdt" and slot type 0, walking a (two
     * superclasses up) and c and reading the R JSONObject on the c value's own class.
     */
    public static AdInfoModel createFromGdtNative(long adSlotId, String unitId, NativeUnifiedADData data) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("gdt");
        adModel.setSlotType(0);
        if (data != null) {
            try {
                Field d = data.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                d.setAccessible(true);
                Object ddd = d.get(data);
                Field c = ddd.getClass().getDeclaredField("c");
                c.setAccessible(true);
                Object nativeRewardADData = c.get(ddd);
                Field jsonField = nativeRewardADData.getClass().getDeclaredField("R");
                jsonField.setAccessible(true);
                JSONObject jsonObject = (JSONObject) jsonField.get(nativeRewardADData);
                AdInfoModel.fillFromJson(jsonObject, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通信息流广告信息错误: ");
                e.printStackTrace();
            }
            // Runs after the try, overwriting the interaction type fillFromJson set and adding
            // eCPM and eCPM level even when reflection failed.
            adModel.setInteractionType(data.getAdPatternType());
            adModel.setEcpm(data.getECPM());
            adModel.setEcpmLevel(data.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通信息流广告信息: " + adModel.toString());
        return adModel;

    }

    /**
     * Fills a model for a Baidu ExpressInterstitialAd with source "ssp" and slot type 3, reading y
     * from the superclass of the mAdProd value.
     */
    public static AdInfoModel createFromBaiduInterstitial(long adSlotId, String unitId, ExpressInterstitialAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ssp");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field mAdProd = ad.getClass().getDeclaredField("mAdProd");
                mAdProd.setAccessible(true);
                Object fieldNob = mAdProd.get(ad);
                Field bidObj = fieldNob.getClass().getSuperclass().getDeclaredField("y");
                bidObj.setAccessible(true);
                AdInfoModel.fillFromBaiduProd(bidObj.get(fieldNob), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a KsInterstitialAd with source "ks" and slot type 0 from the first AdInfo
     * of the AdTemplate in mAdTemplate.
     */
    public static AdInfoModel createFromKsInterstitial(long adSlotId, String unitId, KsInterstitialAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ks");
        adModel.setSlotType(0);
        if (ad != null) {
            try {
                adModel.setInteractionType(ad.getInteractionType());
                Field tt = ad.getClass().getDeclaredField("mAdTemplate");
                tt.setAccessible(true);
                Object response = tt.get(ad);
                if (response instanceof AdTemplate) {
                    // Only element 0 is read; an empty adInfoList throws IndexOutOfBoundsException
                    // and a null one throws NullPointerException, both logged by the catch with
                    // only the interaction type set.
                    AdInfo adInfo = ((AdTemplate) response).adInfoList.get(0);
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adModel.setTitle(adInfo.adBaseInfo.adDescription);
                        adModel.setPackageName(adInfo.adBaseInfo.appPackageName);
                        adModel.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        adModel.setAppName(adInfo.adBaseInfo.appName);
                        adModel.setInteractionType(adInfo.adBaseInfo.adOperationType);
                        adModel.setAppCategory(adInfo.adBaseInfo.appCategory);
                        adModel.setAppVersion(adInfo.adBaseInfo.appVersion);
                        adModel.setCorporationName(adInfo.adBaseInfo.corporationName);
                        adModel.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adModel.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null) {
                        List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adInfo.adMaterialInfo.materialFeatureList;
                        if (materialFeatureList != null && materialFeatureList.size() > 0) {
                            adModel.setImg(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                            adModel.setVideo(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                            adModel.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                        }
                    }

                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手插屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手插屏视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills the model from a TT ad metadata object through five independent try blocks, so a
     * missing field in one group does not stop the others; the final group is not wrapped, so its
     * failures propagate to the caller after earlier fields are already set.
     */
    private static void fillFromTtAd(Object hello, AdInfoModel adModel) throws NoSuchFieldException, IllegalAccessException {
        if (hello != null) {
            try {
                // Title from e and button text from io share one try, so a missing e also skips
                // io.
                Field adTypeObj2 = hello.getClass().getDeclaredField("e");
                adTypeObj2.setAccessible(true);
                adModel.setTitle((String) adTypeObj2.get(hello));
                adTypeObj2 = hello.getClass().getDeclaredField("io");
                adTypeObj2.setAccessible(true);
                adModel.setButtonText((String) adTypeObj2.get(hello));
            } catch (Exception e) {

            }
            try {
                // The gm value supplies package (b), app name (ox) and link (mb); isApp is
                // computed last, so a failure partway leaves isApp as it was.
                Field adTypeObj2 = hello.getClass().getDeclaredField("gm");
                adTypeObj2.setAccessible(true);
                Object ass = adTypeObj2.get(hello);
                if (ass != null) {
                    adTypeObj2 = ass.getClass().getDeclaredField("b");
                    adTypeObj2.setAccessible(true);
                    adModel.setPackageName((String) adTypeObj2.get(ass));
                    adTypeObj2 = ass.getClass().getDeclaredField("ox");
                    adTypeObj2.setAccessible(true);
                    adModel.setAppName((String) adTypeObj2.get(ass));
                    adTypeObj2 = ass.getClass().getDeclaredField("mb");
                    adTypeObj2.setAccessible(true);
                    adModel.setLink((String) adTypeObj2.get(ass));
                    adModel.setApp(!TextUtils.isEmpty(adModel.getPackageName()));
                }
            } catch (Exception e) {

            }
            try {
                // The et value supplies app version from mb and corporation name from b.
                Field adTypeObj2 = hello.getClass().getDeclaredField("et");
                adTypeObj2.setAccessible(true);
                Object ass = adTypeObj2.get(hello);
                if (ass != null) {
                    adTypeObj2 = ass.getClass().getDeclaredField("mb");
                    adTypeObj2.setAccessible(true);
                    adModel.setAppVersion((String) adTypeObj2.get(ass));
                    adTypeObj2 = ass.getClass().getDeclaredField("b");
                    adTypeObj2.setAccessible(true);
                    adModel.setCorporationName((String) adTypeObj2.get(ass));
                }
            } catch (Exception e) {

            }
            try {
                // Each element's mb string is joined with ";" like img_list in fillFromJson, so
                // two elements give "a;b"; a null element or missing mb aborts the block before
                // setImg, leaving the image unchanged.
                Field adTypeObj2 = hello.getClass().getDeclaredField("h");
                adTypeObj2.setAccessible(true);
                ArrayList<Object> ass = (ArrayList<Object>) adTypeObj2.get(hello);
                if (ass != null) {
                    StringBuilder imgBuilder = new StringBuilder();
                    for (int i = 0; i < ass.size(); i++) {
                        Object obj = ass.get(i);
                        adTypeObj2 = obj.getClass().getDeclaredField("mb");
                        adTypeObj2.setAccessible(true);
                        imgBuilder.append((String) adTypeObj2.get(obj));
                        if (ass.size() != 1 && i != ass.size() - 1) {
                            imgBuilder.append(";");
                        }
                    }
                    adModel.setImg(imgBuilder.toString());
                }
            } catch (Exception e) {

            }
            try {
                // The vl value's oe string becomes the icon URL.
                Field adTypeObj2 = hello.getClass().getDeclaredField("vl");
                adTypeObj2.setAccessible(true);
                Object ass = adTypeObj2.get(hello);
                if (ass != null) {
                    adTypeObj2 = ass.getClass().getDeclaredField("oe");
                    adTypeObj2.setAccessible(true);
                    adModel.setIconUrl((String) adTypeObj2.get(ass));
                }
            } catch (Exception e) {

            }

            // Unguarded: a missing ep or mb field, or a null ep value, throws out of this method,
            // which is why the callers' catch blocks can run their fallback after a partial fill.
            Field adTypeObj = hello.getClass().getDeclaredField("ep");
            adTypeObj.setAccessible(true);
            Object adTypeObject = adTypeObj.get(hello);
            Field adTypeObj2 = adTypeObject.getClass().getDeclaredField("mb");
            adTypeObj2.setAccessible(true);
            Object ass = adTypeObj2.get(adTypeObject);
            if (ass != null) {
                // The video URL read from ko has its own try, so its failure does not block the
                // demo URL and duration reads below.
                try {
                    Field vto = ass.getClass().getDeclaredField("ko");
                    vto.setAccessible(true);
                    adModel.setVideo((String) vto.get(ass));
                } catch (Exception e) {

                }
                // ww and hj are read without a try; hj must be a non-null Double, and 12.0 is
                // stored as 12000.0.
                adTypeObj2 = ass.getClass().getDeclaredField("ww");
                adTypeObj2.setAccessible(true);
                adModel.setDemoUrl((String) adTypeObj2.get(ass));
                adTypeObj2 = ass.getClass().getDeclaredField("hj");
                adTypeObj2.setAccessible(true);
                adModel.setVideoDuration(((Double) adTypeObj2.get(ass)) * 1000);
            }
        }


    }

    /**
     * Fills a model for a KsSplashScreenAd with source "ks" and slot type 2 from the first AdInfo
     * in mAdTemplate, with the same empty-list behaviour as the interstitial path.
     */
    public static AdInfoModel createFromKsSplash(long adSlotId, String unitId, KsSplashScreenAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ks");
        adModel.setSlotType(2);
        if (ad != null) {
            try {
                adModel.setInteractionType(ad.getInteractionType());
                Field tt = ad.getClass().getDeclaredField("mAdTemplate");
                tt.setAccessible(true);
                Object response = tt.get(ad);
                if (response instanceof AdTemplate) {
                    // An empty or null adInfoList throws into the catch, leaving only the SDK
                    // interaction type in the model.
                    AdInfo adInfo = ((AdTemplate) response).adInfoList.get(0);
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adModel.setTitle(adInfo.adBaseInfo.adDescription);
                        adModel.setPackageName(adInfo.adBaseInfo.appPackageName);
                        adModel.setAppName(adInfo.adBaseInfo.appName);
                        adModel.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        adModel.setInteractionType(adInfo.adBaseInfo.adOperationType);
                        adModel.setAppCategory(adInfo.adBaseInfo.appCategory);
                        adModel.setAppVersion(adInfo.adBaseInfo.appVersion);
                        adModel.setCorporationName(adInfo.adBaseInfo.corporationName);
                        adModel.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adModel.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null) {
                        List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adInfo.adMaterialInfo.materialFeatureList;
                        if (materialFeatureList != null && materialFeatureList.size() > 0) {
                            adModel.setImg(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                            adModel.setVideo(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                            adModel.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                        }
                    }

                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手开屏广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手开屏广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a KsFullScreenVideoAd with source "ks" and slot type 3, and also collects
     * extra identifiers into a JSON string stored as bxInfo.
     */
    public static AdInfoModel createFromKsFullScreen(long adSlotId, String unitId, KsFullScreenVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ks");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                adModel.setInteractionType(ad.getInteractionType());
                // A first guess at isApp from interaction type 1; when adBaseInfo exists it is
                // recomputed from the package name.
                adModel.setApp(ad.getInteractionType() == 1);
                // Collects creativeId, corporationName, rawUserName, bx_userId, photoId and
                // webpCoverUrl; org.json's put drops a key whose value is null, so absent values
                // are missing from the string rather than null.
                JSONObject extObj = new JSONObject();
                Field tt = ad.getClass().getDeclaredField("mAdInfo");
                tt.setAccessible(true);
                Object response = tt.get(ad);
                if (response instanceof AdInfo) {
                    AdInfo adInfo = (AdInfo) response;
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adModel.setTitle(adInfo.adBaseInfo.adDescription);
                        adModel.setPackageName(adInfo.adBaseInfo.appPackageName);
                        adModel.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        adModel.setAppName(adInfo.adBaseInfo.appName);
                        extObj.put("creativeId", adInfo.adBaseInfo.creativeId);
                        extObj.put("corporationName", adInfo.adBaseInfo.corporationName);
                        adModel.setAppVersion(adInfo.adBaseInfo.appVersion);
                        adModel.setCorporationName(adInfo.adBaseInfo.corporationName);
                        adModel.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        // Both lines write the link, so the stored value is appDownloadUrl, even
                        // when that is null.
                        adModel.setLink(adInfo.adConversionInfo.deeplinkUrl);
                        adModel.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.advertiserInfo != null) {
                        extObj.put("rawUserName", adInfo.advertiserInfo.rawUserName);
                        extObj.put("bx_userId", adInfo.advertiserInfo.userId);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null) {
                        List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adInfo.adMaterialInfo.materialFeatureList;
                        if (materialFeatureList != null && materialFeatureList.size() > 0) {
                            adModel.setImg(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                            adModel.setVideo(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                            adModel.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                            extObj.put("photoId", adInfo.adMaterialInfo.materialFeatureList.get(0).photoId);
                            extObj.put("webpCoverUrl", adInfo.adMaterialInfo.materialFeatureList.get(0).webpCoverUrl);
                        }
                    }
                }

                // Sits after the instanceof block, so a non-AdInfo mAdInfo still stores "{}" as
                // bxInfo; the reward path sets bxInfo only inside that block.
                adModel.setBxInfo(extObj.toString());
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手全屏视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a TTRewardVideoAd with source "tt" and slot type 3 through h on the
     * superclass, then mb, then ox, before handing off to fillFromTtAd.
     */
    public static AdInfoModel createFromTtReward(long adSlotId, String unitId, TTRewardVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("tt");
        adModel.setSlotType(3);
        if (ad != null) {
            int interactionType = ad.getInteractionType();
            adModel.setInteractionType(interactionType);
            adModel.setApp(interactionType == 4);
            Map<String, Object> extraInfo = ad.getMediaExtraInfo();
            try {
                int proType = ((Integer) extraInfo.get("pro_type")).intValue();
                adModel.setProType(proType);
            } catch (Exception bb) {

            }
            try {
                String tics = (String) ad.getMediaExtraInfo().get("request_id");
                adModel.setRequestId(tics);
                tics = (String) ad.getMediaExtraInfo().get("tag_id");
                adModel.setTagId(tics);

                // h is looked up only on the direct superclass, unlike the feed and express paths,
                // which also try the runtime class and the grandparent.
                Field h = ad.getClass().getSuperclass().getDeclaredField("h");
                h.setAccessible(true);
                Object item_mList = h.get(ad);
                Field mb = item_mList.getClass().getDeclaredField("mb");
                mb.setAccessible(true);
                Object ab = mb.get(item_mList);
                Field ox = ab.getClass().getDeclaredField("ox");
                ox.setAccessible(true);
                Object sdfs = ox.get(ab);
                AdInfoModel.fillFromTtAd(sdfs, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条激励视频广告信息错误: ");
                e.printStackTrace();
                // The fallback gets the partly filled model, including the request and tag ids
                // read above.
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readCsjRewardVideoInfo(ad, adModel);
                }
            }

        }

        BLogger.d("UAD_LOG", "反射获取头条激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Reads an MTG campaign object through four independent try blocks, with most fields declared
     * two superclasses up; clickURL and videoUrlEncode are read on the runtime class itself.
     */
    private static void fillFromMtg(Object obj, AdInfoModel adModel) {
        if (obj != null) {
            try {
                Field packageNameField = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("packageName");
                packageNameField.setAccessible(true);
                String packageName = (String) packageNameField.get(obj);
                adModel.setPackageName(packageName);
                // isApp is always written here, true or false, so a later call for another object
                // resets it.
                if (!TextUtils.isEmpty(packageName)) {
                    adModel.setApp(true);
                } else {
                    adModel.setApp(false);
                }

                // Shares a try with the package read, so a missing packageName field also skips
                // the link.
                Field clickURLField = obj.getClass().getDeclaredField("clickURL");
                clickURLField.setAccessible(true);
                String clickURL = (String) clickURLField.get(obj);
                adModel.setLink(clickURL);
            } catch (Exception tt) {
            }
            try {
                Field appNameField = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("appName");
                appNameField.setAccessible(true);
                String appName = (String) appNameField.get(obj);
                adModel.setAppName(appName);
                Field appDescField = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("appDesc");
                appDescField.setAccessible(true);
                String appDesc = (String) appDescField.get(obj);
                // appDesc is preferred as the title and appName used when it is empty: appDesc ""
                // with appName "Foo" gives "Foo".
                adModel.setTitle(!TextUtils.isEmpty(appDesc) ? appDesc : appName);
            } catch (Exception tt) {
            }

            try {
                Field apkDisInfoField = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("apkDisplayInfo");
                apkDisInfoField.setAccessible(true);
                Object apkDisInfo = apkDisInfoField.get(obj);
                // A null apkDisplayInfo leaves corporation name and app version untouched.
                if (apkDisInfo != null) {
                    Field devNameField = apkDisInfo.getClass().getDeclaredField("devName");
                    devNameField.setAccessible(true);
                    String devName = (String) devNameField.get(apkDisInfo);
                    adModel.setCorporationName(devName);
                    Field appVersionField = apkDisInfo.getClass().getDeclaredField("appVersion");
                    appVersionField.setAccessible(true);
                    String appVersion = (String) appVersionField.get(apkDisInfo);
                    adModel.setAppVersion(appVersion);
                }
            } catch (Exception tt) {
            }

            try {
                // Image, icon, video and duration share one try, so the first failing read stops
                // the rest.
                Field imageUrlField = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("imageUrl");
                imageUrlField.setAccessible(true);
                String imageUrl = (String) imageUrlField.get(obj);
                adModel.setImg(imageUrl);

                Field iconUrlField = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("iconUrl");
                iconUrlField.setAccessible(true);
                String iconUrl = (String) iconUrlField.get(obj);
                adModel.setIconUrl(iconUrl);

                Field videoUrlEncodeField = obj.getClass().getDeclaredField("videoUrlEncode");
                videoUrlEncodeField.setAccessible(true);
                String videoUrlEncode = (String) videoUrlEncodeField.get(obj);
                adModel.setVideo(videoUrlEncode);

                Field videoLengthField = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("videoLength");
                videoLengthField.setAccessible(true);
                int videoLength = (int) videoLengthField.get(obj);
                // The multiplication is done in int before widening to double; 30 is stored as
                // 30000.0.
                adModel.setVideoDuration(videoLength * 1000);
            } catch (Exception tt) {

            }
        }


    }

    private static void fillFromVivo(Object instance, AdInfoModel adModel) {
        if (instance != null) {
            try {
                Field s = instance.getClass().getDeclaredField("s");
                s.setAccessible(true);
                Object instance1 = s.get(instance);
                if (instance1 != null) {
                    Field c = instance1.getClass().getSuperclass().getDeclaredField("c");
                    c.setAccessible(true);
                    String packageName = (String) c.get(instance1);
                    adModel.setPackageName(packageName);
                    Field b = instance1.getClass().getSuperclass().getDeclaredField("b");
                    b.setAccessible(true);
                    String appName = (String) b.get(instance1);
                    adModel.setAppName(appName);
                    Field g = instance1.getClass().getSuperclass().getDeclaredField("g");
                    g.setAccessible(true);
                    String apkUrl = (String) g.get(instance1);
                    adModel.setLink(apkUrl);
                    // Computed after the link so it reflects the package just read;
                    // TextUtils.isEmpty treats null and "" alike.
                    adModel.setApp(!TextUtils.isEmpty(adModel.getPackageName()));

                    Field u = instance1.getClass().getSuperclass().getDeclaredField("u");
                    u.setAccessible(true);
                    String authorName = (String) u.get(instance1);
                    adModel.setCorporationName(authorName);
                }
            } catch (Exception tt) {

            }
            try {
                Field mAssets = instance.getClass().getDeclaredField("n");
                mAssets.setAccessible(true);
                Object instance1 = mAssets.get(instance);
                if (instance1 != null) {
                    Field b = instance1.getClass().getDeclaredField("b");
                    b.setAccessible(true);
                    String primaryUrl = (String) b.get(instance1);
                    adModel.setVideo(primaryUrl);

                    Field g = instance1.getClass().getDeclaredField("g");
                    g.setAccessible(true);
                    String title = (String) g.get(instance1);
                    adModel.setTitle(title);

                    Field c = instance1.getClass().getDeclaredField("c");
                    c.setAccessible(true);
                    int duration = (int) c.get(instance1);
                    // The duration c is unboxed as an int and scaled by 1000, so 20 becomes
                    // 20000.0.
                    adModel.setVideoDuration(duration * 1000);

                    Field h = instance1.getClass().getDeclaredField("h");
                    h.setAccessible(true);
                    String coverUrl = (String) h.get(instance1);
                    adModel.setImg(coverUrl);
                }

                // Read even when the n value is null, but skipped if any read inside the n block
                // throws, since both share the try.
                Field I = instance.getClass().getDeclaredField("I");
                I.setAccessible(true);
                String vast = (String) I.get(instance);
                adModel.setDemoUrl(vast);
            } catch (Exception tt2) {
            }
        }
    }

    /**
     * Fills a model for a KsRewardVideoAd with source "ks" and slot type 3, gathering the same
     * extra identifiers as the full-screen path into bxInfo.
     */
    public static AdInfoModel createFromKsReward(long adSlotId, String unitId, KsRewardVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ks");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                adModel.setInteractionType(ad.getInteractionType());
                // Initial isApp from interaction type 1; replaced by the package-name test when
                // adBaseInfo exists.
                adModel.setApp(ad.getInteractionType() == 1);
                Field tt = ad.getClass().getDeclaredField("mAdInfo");
                JSONObject extObj = new JSONObject();
                tt.setAccessible(true);
                Object response = tt.get(ad);
                if (response instanceof AdInfo) {
                    AdInfo adInfo = (AdInfo) response;
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adModel.setTitle(adInfo.adBaseInfo.adDescription);
                        adModel.setPackageName(adInfo.adBaseInfo.appPackageName);
                        adModel.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        adModel.setAppName(adInfo.adBaseInfo.appName);
                        // adOperationType replaces the SDK interaction type stored above.
                        adModel.setInteractionType(adInfo.adBaseInfo.adOperationType);
                        adModel.setAppCategory(adInfo.adBaseInfo.appCategory);
                        extObj.put("creativeId", adInfo.adBaseInfo.creativeId);
                        extObj.put("corporationName", adInfo.adBaseInfo.corporationName);
                        adModel.setAppVersion(adInfo.adBaseInfo.appVersion);
                        adModel.setCorporationName(adInfo.adBaseInfo.corporationName);
                        adModel.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adModel.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.advertiserInfo != null) {
                        extObj.put("rawUserName", adInfo.advertiserInfo.rawUserName);
                        extObj.put("bx_userId", adInfo.advertiserInfo.userId);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null) {
                        List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adInfo.adMaterialInfo.materialFeatureList;
                        if (materialFeatureList != null && materialFeatureList.size() > 0) {
                            adModel.setImg(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                            adModel.setVideo(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                            adModel.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                            extObj.put("photoId", adInfo.adMaterialInfo.materialFeatureList.get(0).photoId);
                            extObj.put("webpCoverUrl", adInfo.adMaterialInfo.materialFeatureList.get(0).webpCoverUrl);
                        }
                    }
                    // Inside the instanceof block, so bxInfo stays null when mAdInfo is not an
                    // AdInfo and toString then omits bx_info.
                    adModel.setBxInfo(extObj.toString());
                }

            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a SplashAD with source "gdt" and slot type 2 through a six-step chain (a
     * two superclasses up, then c, i, a, v) ending at M on the superclass of the v value.
     */
    public static AdInfoModel createFromGdtSplash(long adSlotId, String unitId, SplashAD ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("gdt");
        adModel.setSlotType(2);
        if (ad != null) {
            try {
                Field d = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                d.setAccessible(true);
                Object fff = d.get(ad);
                Field ccc = fff.getClass().getDeclaredField("c");
                ccc.setAccessible(true);
                Object fffv = ccc.get(fff);
                Field ia = fffv.getClass().getDeclaredField("i");
                ia.setAccessible(true);
                Object fffvf = ia.get(fffv);
                Field fffvfa = fffvf.getClass().getDeclaredField("a");
                fffvfa.setAccessible(true);
                Object fffvfr = fffvfa.get(fffvf);
                Field fffvfrr = fffvfr.getClass().getDeclaredField("v");
                fffvfrr.setAccessible(true);
                Object fffvfrk = fffvfrr.get(fffvfr);
                Field jsonField = fffvfrk.getClass().getSuperclass().getDeclaredField("M");
                jsonField.setAccessible(true);
                AdInfoModel.fillFromJson((JSONObject) jsonField.get(fffvfrk), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通开屏广告信息错误: ");
                // The fallback runs before the stack trace is printed and uses the same model.
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readGdtSplashInfo(ad, adModel);
                }
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取广点通开屏广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a Baidu FullScreenVideoAd with source "ssp" and slot type 3 along the same
     * path as the interstitial factory: y on the superclass of the mAdProd value.
     */
    public static AdInfoModel createFromBaiduFullScreen(long adSlotId, String unitId, FullScreenVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ssp");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field mAdProd = ad.getClass().getDeclaredField("mAdProd");
                mAdProd.setAccessible(true);
                Object fieldNob = mAdProd.get(ad);
                Field bidObj = fieldNob.getClass().getSuperclass().getDeclaredField("y");
                bidObj.setAccessible(true);
                AdInfoModel.fillFromBaiduProd(bidObj.get(fieldNob), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a UnifiedVivoRewardVideoAd with source "vv" and slot type 3, walking
     * adWrap and y and then reading f three superclasses above the y value's class.
     */
    public static AdInfoModel createFromVivoReward(long adSlotId, String unitId, UnifiedVivoRewardVideoAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("vv");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field adWrap = ad.getClass().getDeclaredField("adWrap");
                adWrap.setAccessible(true);
                Object _ad = adWrap.get(ad);
                Field y = _ad.getClass().getDeclaredField("y");
                y.setAccessible(true);
                Object instance1 = y.get(_ad);
                Field MaterialMetaData = instance1.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("f");
                MaterialMetaData.setAccessible(true);
                AdInfoModel.fillFromVivo(MaterialMetaData.get(instance1), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取VIVO激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取VIVO激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a KsDrawAd with source "ks" and a caller-chosen slot type from the first
     * AdInfo in mAdTemplate.
     */
    public static AdInfoModel createFromKsDraw(long adSlotId, String unitId, int adSlotType, KsDrawAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("ks");
        adModel.setSlotType(adSlotType);
        if (ad != null) {
            try {
                adModel.setInteractionType(ad.getInteractionType());
                Field tt = ad.getClass().getDeclaredField("mAdTemplate");
                tt.setAccessible(true);
                Object response = tt.get(ad);
                if (response instanceof AdTemplate) {
                    // Only the first AdInfo is used; an empty list throws into the catch with just
                    // the interaction type set.
                    AdInfo adInfo = ((AdTemplate) response).adInfoList.get(0);
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adModel.setTitle(adInfo.adBaseInfo.adDescription);
                        adModel.setPackageName(adInfo.adBaseInfo.appPackageName);
                        adModel.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        adModel.setAppName(adInfo.adBaseInfo.appName);
                        adModel.setInteractionType(adInfo.adBaseInfo.adOperationType);
                        adModel.setAppCategory(adInfo.adBaseInfo.appCategory);
                        adModel.setAppVersion(adInfo.adBaseInfo.appVersion);
                        adModel.setCorporationName(adInfo.adBaseInfo.corporationName);
                        adModel.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adModel.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null) {
                        List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adInfo.adMaterialInfo.materialFeatureList;
                        if (materialFeatureList != null && materialFeatureList.size() > 0) {
                            adModel.setImg(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                            adModel.setVideo(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                            adModel.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                        }
                    }

                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手draw视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手draw模版广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for an MBRewardVideoHandler with source "mtg" and slot type 3, walking
     * controller and j to the list in P and filling from every entry.
     */
    public static AdInfoModel createFromMtgReward(long adSlotId, String unitId, MBRewardVideoHandler ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("mtg");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field controller = ad.getClass().getDeclaredField("controller");
                controller.setAccessible(true);
                Object cc = controller.get(ad);
                Field j = cc.getClass().getDeclaredField("j");
                j.setAccessible(true);
                Object vvv = j.get(cc);
                Field sssd = vvv.getClass().getDeclaredField("P");
                sssd.setAccessible(true);
                // Unchecked cast that requires a CopyOnWriteArrayList, where the bid variant
                // expects an ArrayList in O; a different type throws into the catch.
                CopyOnWriteArrayList<Object> sdfwefwe = (CopyOnWriteArrayList<Object>) sssd.get(vvv);
                if (sdfwefwe != null && sdfwefwe.size() > 0) {
                    // Each entry overwrites whatever fields it reads, so with entries A then B the
                    // package, link and other values come from B wherever B's reads succeed; isApp
                    // is rewritten per entry.
                    for (int i = 0; i < sdfwefwe.size(); i++) {
                        AdInfoModel.fillFromMtg(sdfwefwe.get(i), adModel);
                    }
                }
            } catch (Exception e) {
                BLogger.d("UAD_LOG", "反射获取MTG激励视频广告信息失败: " + e.getMessage());
            }
        }
        BLogger.d("UAD_LOG", "反射获取MTG激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a TTNativeExpressAd with source "tt" and a caller-chosen slot type; field
     * c is searched on the runtime class and up to two superclasses.
     */
    public static AdInfoModel createFromTtExpress(long adSlotId, String unitId, int adSlotType, TTNativeExpressAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("tt");
        adModel.setSlotType(adSlotType);
        if (ad != null) {
            int interactionType = ad.getInteractionType();
            adModel.setInteractionType(interactionType);
            adModel.setApp(interactionType == 4);
            Map<String, Object> extraInfo = ad.getMediaExtraInfo();
            try {
                int proType = ((Integer) extraInfo.get("pro_type")).intValue();
                adModel.setProType(proType);
            } catch (Exception bb) {

            }
            try {
                String tics = (String) ad.getMediaExtraInfo().get("request_id");
                adModel.setRequestId(tics);
                tics = (String) ad.getMediaExtraInfo().get("tag_id");
                adModel.setTagId(tics);
                // Stays null when all three lookups fail, so c.get throws NullPointerException
                // into the catch, which then tries readCsjNativeExpressInfo.
                Field c = null;
                try {
                    c = ad.getClass().getDeclaredField("c");
                    c.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        c = ad.getClass().getSuperclass().getDeclaredField("c");
                        c.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            c = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("c");
                            c.setAccessible(true);
                        } catch (Exception eee) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                Object sdfs = c.get(ad);
                AdInfoModel.fillFromTtAd(sdfs, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条模版广告信息错误: ");
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readCsjNativeExpressInfo(ad, adModel);
                }
                e.printStackTrace();
            }

        }

        BLogger.d("UAD_LOG", "反射获取头条模版广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a CSJSplashAd with source "tt" and slot type 2 through h on the
     * superclass, oe, k on that value's superclass, then k again, before fillFromTtAd.
     */
    public static AdInfoModel createFromTtSplash(long adSlotId, String unitId, CSJSplashAd ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("tt");
        adModel.setSlotType(2);
        if (ad != null) {
            int interactionType = ad.getInteractionType();
            adModel.setInteractionType(interactionType);
            adModel.setApp(interactionType == 4);
            Map<String, Object> extraInfo = ad.getMediaExtraInfo();
            try {
                int proType = ((Integer) extraInfo.get("pro_type")).intValue();
                adModel.setProType(proType);
            } catch (Exception bb) {

            }
            try {
                String tics = (String) ad.getMediaExtraInfo().get("request_id");
                adModel.setRequestId(tics);
                tics = (String) ad.getMediaExtraInfo().get("tag_id");
                adModel.setTagId(tics);

                // Any missing field in this chain throws NoSuchFieldException into the catch,
                // which logs it and runs readCsjSplashInfo when enabled.
                Field h = ad.getClass().getSuperclass().getDeclaredField("h");
                h.setAccessible(true);
                Object item_mList = h.get(ad);

                Field oe = item_mList.getClass().getDeclaredField("oe");
                oe.setAccessible(true);
                Object csjSplashModel = oe.get(item_mList);

                Field k = csjSplashModel.getClass().getSuperclass().getDeclaredField("k");
                k.setAccessible(true);
                Object k1 = k.get(csjSplashModel);

                Field k2 = k1.getClass().getDeclaredField("k");
                k2.setAccessible(true);
                Object sdfs = k2.get(k1);
                AdInfoModel.fillFromTtAd(sdfs, adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条开屏广告信息错误: ");
                e.printStackTrace();
                if (AdInfoReflector.isSplashEnabled()) {
                    AdInfoReflector.readCsjSplashInfo(ad, adModel);
                }
            }

        }

        BLogger.d("UAD_LOG", "反射获取头条开屏广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Maps a Baidu native JSONObject onto the model; a null object leaves it unchanged.
     */
    private static void fillFromBaiduJson(JSONObject jSONObject, AdInfoModel adModel) {
        if (jSONObject != null) {
            // The title always contains ":": tit "Shoes" with desc "Sale" gives "Shoes:Sale", and
            // both missing give ":".
            adModel.setTitle(jSONObject.optString("tit", "") + ":" + jSONObject.optString("desc", ""));
            String pkgName = jSONObject.optString("apk_name", "");
            adModel.setPackageName(pkgName);
            adModel.setAppName(jSONObject.optString("appname", ""));
            adModel.setLink(jSONObject.optString("curl", ""));
            // isApp follows apk_name, though createFromBaiduNative recomputes it from
            // getAppPackage afterwards.
            adModel.setApp(!TextUtils.isEmpty(pkgName));
            adModel.setImg(jSONObject.optString("w_picurl", ""));
            adModel.setVideo(jSONObject.optString("vurl", ""));
            // duration defaults to 0; 10 is stored as 10000.0.
            adModel.setVideoDuration(jSONObject.optDouble("duration", 0) * 1000);
        }
    }

    /**
     * Fills a model for a UnifiedVivoInterstitialAd with source "vv" and slot type 3 through the
     * same institialAdWrap, F and f chain as the vivo splash factory.
     */
    public static AdInfoModel createFromVivoInterstitial(long adSlotId, String unitId, UnifiedVivoInterstitialAd ad, boolean isVideo) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("vv");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field institialAdWrap = ad.getClass().getDeclaredField("institialAdWrap");
                institialAdWrap.setAccessible(true);
                Object instance1 = institialAdWrap.get(ad);
                Field f = instance1.getClass().getDeclaredField("F");
                f.setAccessible(true);
                Object instance = f.get(instance1);
                Field MaterialMetaData = instance.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("f");
                MaterialMetaData.setAccessible(true);
                AdInfoModel.fillFromVivo(MaterialMetaData.get(instance), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取vivo全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取vivo全屏视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Fills a model for a RewardVideo with source "pdd" and slot type 3 by reading
     * rewardVideoADManager and then data, declared on the manager's superclass, as an AdvertData.
     */
    public static AdInfoModel createFromPdd(long adSlotId, String unitId, RewardVideo ad) {
        AdInfoModel adModel = new AdInfoModel(adSlotId, unitId);
        adModel.setSource("pdd");
        adModel.setSlotType(3);
        if (ad != null) {
            try {
                Field rewardVideoADManager = ad.getClass().getDeclaredField("rewardVideoADManager");
                rewardVideoADManager.setAccessible(true);
                Object mBidManager = rewardVideoADManager.get(ad);
                Field bidADBean = mBidManager.getClass().getSuperclass().getDeclaredField("data");
                bidADBean.setAccessible(true);
                // A value of any other type throws ClassCastException into the catch; a null value
                // passes the cast and copyFromPdd ignores it.
                AdInfoModel.copyFromPdd((com.valdanor.amiibo.AdvertData) bidADBean.get(mBidManager), adModel);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取拼多多激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取拼多多激励视频广告信息: " + adModel.toString());
        return adModel;
    }

    /**
     * Serialises 22 fields into a JSON string using the exact keys shown, mixing camelCase and
     * snake_case names such as valid_time and bx_info, so readers must match them exactly.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        // Null values are dropped by org.json's put; a NaN or infinite videoDuration makes put
        // throw JSONException, which is caught, so the keys after it are missing but the string is
        // still returned.
        try {
            object.put("slotId", slotId);
            object.put("source", source);
            object.put("appId", appId);
            object.put("unitId", unitId);
            object.put("uuid", uuid);
            object.put("origin", origin);
            object.put("appInfo", appInfo);
            object.put("webInfo", webInfo);
            object.put("title", title);
            object.put("link", link);
            object.put("packageName", packageName);
            object.put("appName", appName);
            object.put("isApp", isApp);
            object.put("img", img);
            object.put("video", video);
            object.put("videoDuration", videoDuration);
            object.put("cpm", cpm);
            object.put("valid_time", validTime);
            object.put("wf_sort", wfSort);
            object.put("bx_info", bxInfo);
            object.put("demo_url", demoUrl);
            object.put("gdt_ad_type", gdtAdType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public int getPriority() {
        return priority;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getWfSort() {
        return wfSort;
    }

    public String getTagId() {
        return tagId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns -1 when no TT factory managed to read pro_type.
     */
    public int getProType() {
        return proType;
    }

    /**
     * Set in different ways by different paths: from a non-empty package name, from TT interaction
     * type 4, or from KS interaction type 1 before the package test.
     */
    public boolean isApp() {
        return isApp;
    }

    /**
     * -1 means setExpireTime has not been called.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpmSource(String cpmSource) {
        this.cpmSource = cpmSource;
    }

    public void setWfSort(String wfSort) {
        this.wfSort = wfSort;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public int getAdSubType() {
        return adSubType;
    }

    /**
     * Emitted by toString under valid_time.
     */
    public long getValidTime() {
        return validTime;
    }

    public void setAutoPlay(boolean autoPlay) {

    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public void setAdLevel(String adLevel) {
        this.adLevel = adLevel;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAdLevel() {
        return adLevel;
    }

    public String getLink() {
        return link;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public void setMediaPrice(String mediaPrice) {
        this.mediaPrice = mediaPrice;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Several factories call this twice, from the SDK getter and then from a JSON or AdInfo value
     * or the other way round; the last call wins.
     */
    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public void setSkippable(boolean skippable) {

    }

    public int getSlotCount() {
        return slotCount;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    /**
     * No derived state depends on this flag inside the class; it is stored exactly as given.
     */
    public void setApp(boolean b) {
        isApp = b;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVideo() {
        return video;
    }

    public float getRatio() {
        return ratio;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setEcpmLevel(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    /**
     * Holds an enum constant's name() string, or null on paths that never read one.
     */
    public String getGdtAdType() {
        return gdtAdType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getSlotId() {
        return slotId;
    }

    public int getSlotType() {
        return slotType;
    }

    /**
     * Integer eCPM as returned by the GDT ad getters; 0 until one of those factories sets it.
     */
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setSkipped(boolean skipped) {
        isSkipped = skipped;
    }

    public String getAppName() {
        return appName;
    }

    public void setDemoUrl(String demoUrl) {
        this.demoUrl = demoUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Random per instance for factory-built models, null for the no-argument constructor.
     */
    public String getUuid() {
        return uuid;
    }

    public String getSource() {
        return source;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * JSON text built by the KS reward and full-screen factories, or null elsewhere.
     */
    public String getBxInfo() {
        return bxInfo;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setButtonText(String s) {

    }

    public void setGdtAdType(String gdtAdType) {
        this.gdtAdType = gdtAdType;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Stored as given; toString writes it under bx_info and omits the key when it is null.
     */
    public void setBxInfo(String bxInfo) {
        this.bxInfo = bxInfo;
    }

    public void setLandingPage(String landingPage) {

    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Stores the value unchanged; callers inside the class pass source values already multiplied
     * by 1000.
     */
    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdSubType(int adSubType) {
        this.adSubType = adSubType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getEcpmOriginal() {
        return ecpmOriginal;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEcpmOriginal(String ecpmOriginal) {
        this.ecpmOriginal = ecpmOriginal;
    }

    public int getDisplayType() {
        return displayType;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public String getCpmSource() {
        return cpmSource;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setCloseable(boolean isCloseable) {

    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the scaled duration, for example 15000.0 for a source value of 15, or 0.0 when no
     * path supplied one.
     */
    public double getVideoDuration() {
        return videoDuration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public String getMediaPrice() {
        return mediaPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public String getRank() {
        return rank;
    }

    public float getScore() {
        return score;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    /**
     * Kept as text; toString emits it under cpm.
     */
    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isNewQueue() {
        return newQueue;
    }

    public void setBidSuccess(boolean bidSuccess) {
        this.newQueue = bidSuccess;
    }

    public void setWinBidding(boolean winBidding) {
        this.winBidding = winBidding;
    }

    public void setOtherBidWin(boolean otherBidWin) {
        this.otherBidWin = otherBidWin;
    }

    public void setBidWin(boolean bidWin) {
        this.bidWin = bidWin;
    }

    public void setCacheSlotId(long cacheSlotId) {
        this.cacheSlotId = cacheSlotId;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public String getPlacementId() {
        return placementId;
    }
}

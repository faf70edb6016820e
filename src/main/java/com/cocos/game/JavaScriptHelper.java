/*
 * Connects the game's JavaScript layer to native Android services: device and channel data, event
 * reporting, crash reports, banner, feed, interstitial, splash and reward-video ads, toasts,
 * vibration and WeChat login. Inbound calls arrive as static methods that return primitives or
 * strings. Results go back to script by evaluating `window.callAndroid.*` snippets on the game
 * thread. View and activity work is posted to the UI thread of the stored `AppActivity`. That
 * activity sits in a static field written through the singleton's `setContext`, and it must be set
 * before any method that dereferences it without a check.
 */
package com.cocos.game;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aiqi.drermj.R;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.g.report.UserInfo;
import com.g.report.ChannelUtil;
import com.g.report.ContextUtil;
import com.g.report.DeviceInfo;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import c.l.o.TelemetryManager;
import app.settings.AppConfigRegistry;
import org.cocos2dx.javascript.utils.ActivityHolder;
import org.cocos2dx.javascript.utils.YsdkHelper;
import org.cocos2dx.javascript.utils.DeviceIdHelper;
import org.cocos2dx.javascript.utils.NetworkUtil;
import org.cocos2dx.javascript.utils.OaidHelper;
import org.cocos2dx.javascript.utils.PreferenceUtil;
import org.cocos2dx.javascript.utils.KefuHelper;
import org.cocos2dx.javascript.utils.DisplayUtil;
import org.cocos2dx.javascript.utils.WxApiWrapper;
import org.json.JSONArray;
import org.json.JSONObject;

import u1bbe.u38c0.u519.handler.UnionAdManager;
import u1bbe.u38c0.u519.report.ReportManager;

public class JavaScriptHelper {

    private static final String TAG = "JavaScriptHelper";

    /**
     * Shared by every static method below; written only by `setContext`. Methods such as
     * `loadSplashAd`, `showToast` and `wxLogin` call `runOnUiThread` on it with no null check.
     */
    private static AppActivity mContext;
    /**
     * Filled lazily by `setVibrator` on first use and reused after that; `cancelVibrator` only
     * acts once it has been filled.
     */
    public static Vibrator mVibrator;

    /**
     * The only instance exists so callers can reach `setContext`; everything else is static.
     */
    private final static JavaScriptHelper INSTANCE = new JavaScriptHelper();

    public static JavaScriptHelper getInstance() {
        return INSTANCE;
    }

    /**
     * An instance method that writes a static field, so the last activity passed in serves every
     * later bridge call.
     */
    public void setContext(AppActivity context) {
        mContext = context;
    }

    public static int isShowGdtDialog = 0;

    /**
     * The setter shares its name with the field, which Java allows because methods and fields live
     * in separate namespaces; it stores the value unchanged.
     */
    public static void isShowGdtDialog(int value) {
        isShowGdtDialog = value;
    }

    /**
     * Does nothing when no activity has been set. Otherwise it first clears `is_first_enter` in
     * the `file_user_data` preferences, so later launches see the user as returning, and then
     * starts the activity's SDK setup.
     */
    public static void initOtherSDK() {
        NetworkUtil.logDebug(TAG, "initOtherSDK");
         if (mContext != null) {
             PreferenceUtil.putBoolean("file_user_data", "is_first_enter", false);
             mContext.initSdk();

         }
    }

    public static void openKefu(final String contact, String subject, String avatarUrl, String type) {
         KefuHelper.open(AppConfigRegistry.getInstance().getAppConfig(), contact, subject, avatarUrl, type);
    }

    /**
     * Builds one flat JSON object of version, device, hardware, network and channel values for the
     * script side. Each call makes a fresh `nonce_str` UUID and a new `session_id`, so two calls
     * never return identical text. Any exception thrown while reading or putting a value drops the
     * whole object and returns the literal "error", so callers must check for that before parsing.
     */
    public static String getClientInfo() {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("version_name", DeviceInfo.getVersionName());
            jsonObject.put("device_id", DeviceInfo.getDeviceId2());
            jsonObject.put("madr", DeviceIdHelper.getMadr());
            jsonObject.put("ii", DeviceIdHelper.getIi());
            jsonObject.put("wmr", DeviceIdHelper.getWmr());
            jsonObject.put("aid", DeviceIdHelper.getAid());
            jsonObject.put("channel_name", ChannelUtil.getChannelName(ContextUtil.getContext()));
            jsonObject.put("device_serial", DeviceInfo.getDeviceSerial());
            jsonObject.put("nonce_str", UUID.randomUUID().toString());
            jsonObject.put("box_pkg_name", DeviceInfo.getAppPackageName());
            jsonObject.put("imei", DeviceInfo.getImei());
            jsonObject.put("oaid", OaidHelper.getInstance().getOaid());
            jsonObject.put("os_version", DeviceInfo.getSystemVersion());
            jsonObject.put("phone_model", DeviceInfo.getPhoneModel());
            jsonObject.put("phone_brand", DeviceInfo.getPhoneBrand());
            jsonObject.put("os_name", "android");
            // `device_type` takes the same brand value as `phone_brand`.
            jsonObject.put("device_type", DeviceInfo.getPhoneBrand());
            jsonObject.put("session_id", DeviceInfo.generateReportId());
            jsonObject.put("network_type", com.g.report.NetworkUtil.getNetworkType(ContextUtil.getContext()));

            // Reads a static `app_key` field on `AppActivity` rather than a device value.
            jsonObject.put("sm_id", AppActivity.app_key);

            jsonObject.put("phone_manufacturer", DeviceInfo.getPhoneManufacturer());
            jsonObject.put("total_ram", DeviceInfo.getTotalRam());
            jsonObject.put("cpu_core_num", DeviceInfo.getCpuCoreNum());
            jsonObject.put("cpu_info", DeviceInfo.getCpuInfo());


            NetworkUtil.logDebug("getClientInfo", jsonObject.toString());

            return jsonObject.toString();
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * Silently skipped when no activity has been set.
     */
    public static void requestLocationPermission() {
        if (mContext != null) {
            mContext.requestLocationPermission();
        }
    }

    /**
     * Returns a fixed string instead of reading the package's version; the same holds for
     * `getVersionCode` below.
     */
    public static String getVersionName() {
        NetworkUtil.logInfo("SPK", "getVersionName:");
        return "1.0.0.0";
    }

    public static int getVersionCode() {
        NetworkUtil.logInfo("SPK", "getVersionCode:");
        return 20230328;
    }

    public static String getChannelName() {
        NetworkUtil.logInfo("SPK", "getChannelName:");
        // Returns an empty string rather than null when the shared context is not available yet.
        if (ContextUtil.getContext() != null) {
            return ChannelUtil.getChannelName(ContextUtil.getContext());
        }
        return "";
    }

    /**
     * Delegates to the five-argument overload with a null extra-data map.
     */
    public static void postException(int crashType, String errorType, String errorMessage, String stackTrace) {
        NetworkUtil.logInfo("SPK", "postException0：category:" + crashType + "：：：name：" + errorType);
        postException(crashType, errorType, errorMessage, stackTrace, null);
    }

    public static void postException(
            int crashType,
            String errorType,
            String errorMessage,
            String stackTrace,
            Map<String, String> syncMap) {

        NetworkUtil.logInfo("SPK", "postException1：category:" + crashType + "：：：name：" + errorType);
        // Hands the script-side error straight to the crash-reporting library's `postException`,
        // along with the optional map.
        CrashReport.postException(crashType, errorType, errorMessage, stackTrace, syncMap);
    }

    public static String getDeviceStatus() {
        return com.lannevel.adx.sdk.utils.DeviceEnvChecker.getStatus(ContextUtil.getContext());
    }

    public static String requestTDId() {
        return TelemetryManager.getTongdunToken();
    }

    /**
     * Turns the network check into 1 or 0 for the script side; it uses the stored activity as the
     * context.
     */
    public static int isNetworkAvailable() {

        if (!com.g.report.NetworkUtil.isNetworkAvailable(mContext)) {
            return 0;
        } else {
            return 1;
        }
    }

    public static int getNormalSlotId() {
        return UnionAdManager.getRewardSlotId();
    }

    public static int getForceSlotId() {
        return UnionAdManager.getForceRewardSlotId();
    }

    public static String getDate() {
        return TelemetryManager.getCurrentDate();
    }

    /**
     * Advances the counter kept under today's date key and returns whatever `incrementCounter`
     * gives back, so the count starts over when `getCurrentDate` changes.
     */
    public static int getVideoCount() {
        return TelemetryManager.incrementCounter(TelemetryManager.getCurrentDate());
    }

    /**
     * Expects JSON like `{"eventName":"x","param":[{"paramName":"k","paramValue":"v"}]}`. A parse
     * error is only printed, and whatever was read before it is still reported. Bad JSON gives an
     * empty event name with no params, and a fault at entry two keeps entry one. A repeated
     * `paramName` keeps its last value.
     */
    public static void reportData(String json) {
        NetworkUtil.logDebug(TAG, "reportData:" + json);

        String eventId = "";
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            eventId = obj.getString("eventName");
            JSONArray jsonArray = obj.getJSONArray("param");
            for (int i = 0; i < jsonArray.length(); i++) {
                params.put(jsonArray.optJSONObject(i).getString("paramName"), jsonArray.optJSONObject(i).getString("paramValue"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ReportManager.reportEventOrCache(eventId, params);
    }

    /**
     * Parses the same way as `reportData` but sends the event through the ad SDK's core-event
     * handler instead of `ReportManager`; it logs under the same "reportData" label.
     */
    public static void reportCoreData(String json) {
        NetworkUtil.logDebug(TAG, "reportData:" + json);

        String eventId = "";
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            eventId = obj.getString("eventName");
            JSONArray jsonArray = obj.getJSONArray("param");
            for (int i = 0; i < jsonArray.length(); i++) {
                params.put(jsonArray.optJSONObject(i).getString("paramName"), jsonArray.optJSONObject(i).getString("paramValue"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        ReportHandler.onCoreEvent(eventId, params);
    }

    /**
     * Runs on the game thread. It stores the current time as `agreement_time`, which
     * `reportAgreementTime` reads back, and re-uploads the ad config only once ads are
     * initialised. Errors from either step are logged and dropped.
     */
    public static void setEnterAgreementTime() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferencesHelper.getInstance(mContext).putLong("agreement_time", System.currentTimeMillis());
                    if (AppActivity.isAdInit) {
                        AdTool.getAdTool().getAdxManager().uploadConfig(null);
                    }

                } catch (Exception ex) {
                    NetworkUtil.logDebug("ccyy", ">>>>>>loadAdConfig Exception e " + ex);
                }
            }
        });

    }

    /**
     * Gives the whole seconds between `local_used_time` and `agreement_time`. For example,
     * 1,000,000 ms and 1,045,500 ms give 45,500 / 1000 = 45, returned as "45". If either value is
     * missing (0) the result is "0". The unary plus does not change the number; concatenating with
     * "" turns it into a string.
     */
    public static String reportAgreementTime() {
        long localUsedTime = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("local_used_time", 0);
        long agreementTime = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("agreement_time", 0);
        long second = 0;
        if (localUsedTime > 0 && agreementTime > 0) {
            second = (agreementTime - localUsedTime) / 1000;
        }
        NetworkUtil.logDebug(TAG, "loadData  agreement_time>>" + second);
        return +second + "";
    }

    /**
     * Seconds from the stored `local_used_time` to now, truncated. It returns "0" when that value
     * was never stored.
     */
    public static String reportAppFirstLaunchTime() {
        long localUsedTime = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("local_used_time", 0);
        long second = 0;
        if (localUsedTime > 0) {
            second = (System.currentTimeMillis() - localUsedTime) / 1000;
        }
        NetworkUtil.logDebug(TAG, "loadData  local_used_time>>" + second);
        return +second + "";
    }

    /**
     * The raw JSON goes to the ad SDK only after ads are initialised. It is always parsed into a
     * `UserInfo` for `ReportManager`, whatever that init state is.
     */
    public static void setUserInfo(String json) {
        NetworkUtil.logDebug(TAG, "setUserInfo:" + json);
        UserInfo userInfo;

        if (AppActivity.isAdInit) {
            AdTool.getAdTool().getAdxManager().setUserInfo(ContextUtil.getContext(), json, null);
        }
        userInfo = UserInfo.fromJson(json);
        ReportManager.getInstance().setUserInfo(userInfo);
    }


    /**
     * Both screen-size getters measure through the stored activity.
     */
    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth(mContext);
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight(mContext);
    }

    /**
     * Returns values already cached as statics on `AppActivity`; nothing is measured here.
     */
    public static int getStatusBarHeight() {
        return AppActivity.statusBarHeight;
    }

    public static boolean hasNotchInScreen() {
        return AppActivity.hasNotchInScreen;
    }


    /**
     * The cast truncates toward zero, so a fractional dp value loses its fraction.
     */
    public static int pxToDp(int px) {
        NetworkUtil.logInfo("SPK", "pxTpDp:" + px);
        return (int) DisplayUtil.px2dp(ContextUtil.getContext(), px);
    }

    /**
     * `finish` is requested from the game thread, and the call is dropped if no activity has been
     * set.
     */
    public static void finishActivity() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    mContext.finish();
                }
            }
        });
    }


    /**
     * Opens `SplashActivity` from the UI thread. `hasAd` travels under the extra key `isHotStart`,
     * while `bottom` keeps its own name.
     */
    public static void loadSplashAd(final int hasAd, final int bottom) {

        NetworkUtil.logDebug("TESTSPK", "loadNewSplashAd");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(mContext,SplashActivity.class);

                intent.putExtra("bottom",bottom);
                intent.putExtra("isHotStart",hasAd);
                mContext.startActivity(intent);

            }
        });

    }

    /**
     * The removal event is queued before the banner is taken down, both on the UI thread.
     */
    public static void closeBannerAd() {
        NetworkUtil.logDebug("TESTSPK", "closeBannerAd");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportManager.reportEventOrCache("b_ad_banner_remove", null);
                AppActivity.removeBannerAd();
            }
        });
    }

    /**
     * Preload failures are swallowed, so the caller gets no signal that the preload failed.
     */
    public static void preLoadBannerAd(final int bannerWidth, final int bannerHeight) {
        System.out.println(" >>>>>>preLoadBannerAd ");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    UnionAdManager.getInstance().preloadBannerAd(bannerWidth, bannerHeight);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Returns before scheduling anything while ads are not initialised. The six layout values are
     * passed unchanged to `AppActivity.showBannerAd` on the UI thread.
     */
    public static void showBannerAd(final int width, final int height, final int left, final int top, final int right, final int bottom) {
        NetworkUtil.logDebug("TESTSPK", "showBannerAd");
        System.out.println(" >>>>>>showBannerAd ");
        if (!AppActivity.isAdInit) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.showBannerAd(width, height, left, top, right, bottom);
            }
        });
    }

    /**
     * The feed-ad, splash and interaction preloads are all handed to the game thread, and none of
     * them reports back to script.
     */
    public static void preLoadImgAd() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                UnionAdManager.getInstance().preloadFeedAd();
            }
        });

    }

    public static void preloadSplashWf() {
        NetworkUtil.logDebug("TESTSPK", "preloadSplashWf");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                UnionAdManager.getInstance().preloadSplashAd();
            }
        });
    }

    public static void preloadWfUnionInteractionAd() {
        NetworkUtil.logDebug("TESTSPK", "preloadWfUnionInteractionAd");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                UnionAdManager.getInstance().preloadInteractionAd();
            }
        });
    }

    /**
     * Counts down the calls since the last `showAdImg2`. The value 5 means the next call uses
     * `showAdImg2`, and the counter is touched only on the UI thread.
     */
    private static int showImgAdCount2 = 5;

    /**
     * Skipped entirely until ads are initialised; exceptions thrown while showing are dropped.
     */
    public static void showImgAd(final int type) {
        System.out.println(" >>>>>>showImgAd ");
        if (!AppActivity.isAdInit) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // showAdImg2 only on the first call of each cycle; the counter then runs down and resets
                    if (showImgAdCount2 == 5) {
                        showImgAdCount2--;
                        AppActivity.showAdImg2(type);
                    } else {
                        // Traced from 5: call 1 shows `showAdImg2` and leaves 4. Calls 2 to 6 step
                        // through 3, 2, 1, 0 and -1, each showing `showAdImg`. Call 7 sees -1,
                        // resets to 5 and still shows `showAdImg`. Call 8 starts the cycle again,
                        // so one `showAdImg2` is followed by six `showAdImg` calls.
                        if (showImgAdCount2 < 0) {
                            showImgAdCount2 = 5;
                        } else {
                            showImgAdCount2--;
                        }
                        AppActivity.showAdImg();
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Queues the feed-removal event first, then hides the feed image on the UI thread.
     */
    public static void closeImgAd() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportManager.reportEventOrCache("b_ad_feed_remove", null);
                AppActivity.hideAdImg();
            }
        });
    }


    /**
     * One event is queued on the calling thread and a second once the UI thread runs the load.
     * Comparing the two counts shows requests that never reached the UI thread.
     */
    public static void showInsertAd() {
        ReportManager.reportEventOrCache("b_js_show_insert_ad", null);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportManager.reportEventOrCache("b_show_insert_ad", null);
                // Each ad callback hops to the game thread before calling `evalString`, because
                // script code is evaluated there. Errors from the script call are dropped.
                UnionAdManager.getInstance().loadInteractionAd(UnionAdManager.getInteractionSlotId(), new UnionAdManager.InteractionAdCallback() {
                    @Override
                    public void onAdShow() {
                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CocosJavascriptJavaBridge.evalString(" window.callAndroid.onInsertAdShow()");
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdClick() {
                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CocosJavascriptJavaBridge.evalString(" window.callAndroid.onInsertAdClick()");
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdClose() {
                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CocosJavascriptJavaBridge.evalString(" window.callAndroid.onInsertAdClose()");
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads `is_force` and the optional `params` array from the request. Malformed JSON is logged
     * and the ad is still requested, with `forceFlag` false and params null. The values are copied
     * into final locals so the game-thread runnable can capture them.
     */
    public static void showRewardVideoAd(String adJson) {
        boolean forceFlag = false;
        JSONArray paramsArray = null;
        NetworkUtil.logDebug("ccyy", ">>>>>>adJson " + adJson);
        ReportManager.reportEventOrCache("b_js_show_reward_videoad", null);
        try {
            JSONObject jsonObject = new JSONObject(adJson);

            forceFlag = jsonObject.optBoolean("is_force");
            paramsArray = jsonObject.optJSONArray("params");
        } catch (Exception e) {
            e.printStackTrace();
            NetworkUtil.logDebug("ccyy", ">>>>>>jsonObject1 e" + e);
        }
        final JSONArray finalParamsArray = paramsArray;
        final boolean finalForceFlag = forceFlag;

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                ReportManager.reportEventOrCache("b_show_reward_videoad", null);
                showVoidAd(finalParamsArray, finalForceFlag);
            }
        });
    }

    public static void showForceToast(String string) {
        System.out.println("showForceToast2: " + string);
        if (ActivityHolder.getInstance().getActivity() != null && !ActivityHolder.getInstance().getActivity().isDestroyed() && !ActivityHolder.getInstance().getActivity().isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast mToast = new Toast(ContextUtil.getContext());
                        View layout = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.toast_force_reward_new, null);
                        TextView title = layout.findViewById(R.id.tv_reward_gold);
                        title.setText(Html.fromHtml(string));
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.setView(layout);
                        mToast.setDuration(Toast.LENGTH_LONG);
                        mToast.show();
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    public static void showAdToast(String title, String text) {
        NetworkUtil.logDebug("jsbManager", "showAdToast");
        if (ActivityHolder.getInstance().getActivity() != null && !ActivityHolder.getInstance().getActivity().isDestroyed() && !ActivityHolder.getInstance().getActivity().isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast mToast = new Toast(ActivityHolder.getInstance().getActivity());
                        View layout = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.activity_toast, null);
                        TextView tvTitle = layout.findViewById(R.id.toast_title);
                        tvTitle.setText(Html.fromHtml(title));
                        TextView tvText = layout.findViewById(R.id.toast_text);
                        tvText.setText(Html.fromHtml(text));
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.setView(layout);
                        mToast.setDuration(Toast.LENGTH_LONG);
                        mToast.show();
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    public static void showToast(final String text) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextUtil.getContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Escapes text for a single-quoted JavaScript literal. Backslashes are doubled first and
     * quotes escaped second. Reversing the order would double the backslash just added before each
     * quote, so `a'b\` must become `a\'b\\`, not `a\\'b\\`.
     */
    private static String jsStringContent(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Requests one reward video and forwards each stage to script. Load events send the ad's cpm,
     * source and unit id, with `isApp` and `isClose` turned into strings. Show, reward, close and
     * error events echo the caller's `params` back as `{"data":{"params":...}}`, so script can
     * match a result to its request. When `params` is null, `put` removes the key, leaving
     * `{"data":{}}`.
     */
    public static void showVoidAd(JSONArray params, boolean isForce) {
        UnionAdManager.getInstance().loadRewardVideoAd(new UnionAdManager.RewardAdCallback() {
            @Override
            public void onFullScreenLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("cpm", unionFullScreenVideoAd.getCpm());
                            result.put("isApp", unionFullScreenVideoAd.isApp() + "");
                            result.put("isClose", unionFullScreenVideoAd.isClose() + "");
                            result.put("source", unionFullScreenVideoAd.source());
                            result.put("unitId", unionFullScreenVideoAd.getId());
                            NetworkUtil.logDebug("onGetAdInfo", result.toString());
                            CocosJavascriptJavaBridge.evalString(" window.callAndroid.onGetAdInfo('" + jsStringContent(result.toString()) + "')");

                        } catch (Exception ex) {
                        }
                    }
                });

            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("cpm", unionRewardVideoAd.getCpm());
                            result.put("isApp", unionRewardVideoAd.isApp() + "");
                            result.put("isClose", unionRewardVideoAd.isClose() + "");
                            result.put("source", unionRewardVideoAd.source());
                            result.put("unitId", unionRewardVideoAd.getId());
                            NetworkUtil.logDebug("onGetAdInfo", result.toString());
                            CocosJavascriptJavaBridge.evalString(" window.callAndroid.onGetAdInfo('" + jsStringContent(result.toString()) + "')");

                        } catch (Exception ex) {
                        }
                    }
                });

            }

            @Override
            public void onAdShow(String adId) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject();
                            JSONObject result2 = new JSONObject();
                            result2.put("params", params);
                            result.put("data", result2);
                            NetworkUtil.logDebug("onAdShow", result.toString());
                            ReportManager.reportEventOrCache("b_reward_videoad_onshow", null);
                            CocosJavascriptJavaBridge.evalString(" window.callAndroid.onVideoOpensuccess('" + jsStringContent(result.toString()) + "')");

                        } catch (Exception ex) {
                        }
                    }
                });

            }

            @Override
            public void onVideoComplete(String adId) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject();
                            JSONObject result2 = new JSONObject();
                            result2.put("params", params);
                            result.put("data", result2);
                            NetworkUtil.logDebug("onReward", result.toString());
                            ReportManager.reportEventOrCache("b_reward_videoad_onreward", null);
                            CocosJavascriptJavaBridge.evalString(" window.callAndroid.onVideoFinish('" + jsStringContent(result.toString()) + "')");

                        } catch (Exception ex) {
                        }
                    }
                });
            }

            // Adds `isReward` next to the echoed params. For example, params `[{"id":1}]` closed
            // after a reward produce `{"data":{"params":[{"id":1}],"isReward":true}}`.
            @Override
            public void onVideoClose(String adId, boolean isRewarded) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject();
                            JSONObject result2 = new JSONObject();
                            result2.put("params", params);
                            result2.put("isReward", isRewarded);
                            result.put("data", result2);
                            NetworkUtil.logDebug("onClose", result.toString());
                            ReportManager.reportEventOrCache("b_reward_videoad_close", null);
                            CocosJavascriptJavaBridge.evalString(" window.callAndroid.onVideoClose('" + jsStringContent(result.toString()) + "')");

                        } catch (Exception ex) {
                        }
                    }
                });
            }

            // The error text is neither logged nor passed to script; script only gets the echoed
            // params through `onVideoError`.
            @Override
            public void onError(String errorMsg) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject();
                            JSONObject result2 = new JSONObject();
                            result2.put("params", params);
                            result.put("data", result2);
                            ReportManager.reportEventOrCache("b_reward_videoad_onerror", null);
                            CocosJavascriptJavaBridge.evalString(" window.callAndroid.onVideoError('" + jsStringContent(result.toString()) + "')");

                        } catch (Exception ex) {
                        }
                    }
                });
            }
        }, null, isForce);
    }


    /**
     * Builds a WeChat auth request on the UI thread. It sets the `snsapi_userinfo` scope and a
     * state of "state" plus the current milliseconds, so each attempt carries a distinct state.
     * When `sendReq` returns false, a short toast asks the user to check that WeChat is installed.
     */
    public static void wxLogin() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReportManager.reportEventOrCache("login_dialog_wx_click", null);
                NetworkUtil.logDebug("WXTest", "dialog show");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "state" + System.currentTimeMillis();

                boolean result = new WxApiWrapper(BaseApplication.getHostContext()).getApi().sendReq(req);

                NetworkUtil.logDebug("WXTest", "dialog show result " + result);
                if (!result) {
                    Toast.makeText(BaseApplication.getHostContext(), "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public static void ysdkLogin() {
        YsdkHelper.getInstance().login();
    }

    /**
     * Zero or negative durations are ignored. The system vibrator is looked up through the stored
     * activity only once and cached in `mVibrator`; later calls reuse that reference.
     */
    public static void setVibrator(int duration) {
        NetworkUtil.logDebug(TAG, "setVibrator  duration " + duration);

        if (duration <= 0) return;

        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mVibrator != null) {
            mVibrator.vibrate(duration);
        }
    }

    /**
     * Has no effect until `setVibrator` has obtained the service at least once.
     */
    public static void cancelVibrator() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }


    /**
     * The device id arrives through an asynchronous callback. It is then passed to `onHSDidCall`
     * on the game thread, inserted into the quoted script literal as it stands.
     */
    public static void requestHSDid() {
        NetworkUtil.logDebug("initOtherSDK", "requesthsid");
        TelemetryManager.requestBdDid(new TelemetryManager.DeviceIdCallback() {
            @Override
            public void onDeviceId(String deviceId) {
                NetworkUtil.logDebug("initOtherSDK", "bd_did" + deviceId);
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NetworkUtil.logDebug("jsbManager", deviceId);
                            CocosJavascriptJavaBridge.evalString(" window.callAndroid.onHSDidCall('" + deviceId + "')");
                        } catch (Exception ex) {
                        }
                    }

                });
            }
        });
    }

    /**
     * Hides the loading view on the UI thread through a static method on `AppActivity`.
     */
    public static void hideLoading() {
        NetworkUtil.logDebug("jsbManager", "hideLoading");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.hideLoading();
            }
        });
    }
}

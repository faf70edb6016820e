/*
 * Singleton that sets up an ad SDK and passes ad requests on to it. init stores the Application,
 * configures PapmCore with an SdkEnvironment and installs an error filter. It then queues a task
 * that initialises the helper singletons and builds the FeedAdvertLoader before setting the
 * initialized flag. Most public methods hand their work to runOnSdkThread and check isReady inside
 * the task, so any queued call that runs before setup has finished does nothing. To show an ad,
 * the FeedAdvert is put into RewardVideoAdActivity.PendingAds under its position id, and the
 * activity is started with that id as the posId extra.
 */
package ad.reward;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valdanor.amiibo.rewardvideo.RewardVideoAdActivity;
import com.valdanor.amiibo.rewardvideo.AdvertCallback;
import com.valdanor.amiibo.rewardvideo.FeedAdvert;
import com.valdanor.amiibo.AdSlot;

import java.util.List;
import java.util.Map;

import app.image.LifecycleInitializer;
import app.obtedor.core.PapmCore;
import app.report.ReportManager;
import app.threading.AppExecutors;
import app.trans.util.DeviceInfo;
import app.trans.util.PrefsHelper;
import app.trans.util.SecretKeyManager;
import sdk.log.LogHelper;
import sdk.log.SdkEnvironment;
import app.trans.device.DeviceIdProvider;
import app.report.ErrorReporter;
import app.ads.feed.AdvertItem;
import app.ads.feed.FeedAdvertLoader;
import adsdk.core.filter.AppFilterHelper;
import adsdk.core.filter.AppFilterListener;

public class RewardAdManager {

    /**
     * Instance field that init assigns on every call, including calls that return early because
     * setup is already done.
     */
    public boolean debugMode = false;
    /**
     * Set to true only at the end of init's executor task, after loader is assigned. It is
     * volatile so that threads calling isAdViewReady or displayAdView see the update.
     */
    private static volatile boolean initialized;

    public Application getApplication() { return appContext; }
    /**
     * Static and replaced by each init call. It is the context used to start the reward activity
     * and to show cover views.
     */
    private static Application appContext;

    private FeedAdvertLoader loader;
    private static RewardAdManager instance;
    /**
     * Both checks are needed: initialized means the setup task completed, and loader is the object
     * that the load and fetch calls use.
     */
    private boolean isReady() { return initialized && loader != null; }

    /**
     * Wraps the task and submits it to the executor from AppExecutors.getSerialExecutor, so the
     * public method returns once the task is submitted.
     */
    private void runOnSdkThread(final Runnable task) { AppExecutors.getSerialExecutor().execute(new Runnable() { public void run() { task.run(); } }); }

    private void launchRewardActivity(String posId) {
        // Does nothing until init's setup task has completed.
        if (!isReady()) return;

        Intent intent = new Intent(appContext, RewardVideoAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK is required because the activity is started from the Application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity receives only the id; the ad object itself is passed through PendingAds.
        intent.putExtra("posId", posId);

        appContext.startActivity(intent);
    }

    /**
     * Creates the single instance lazily, using double-checked locking on the class object. init
     * must still be called before any ad method has an effect.
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adding the ad to PendingAds and starting the activity happen in the same executor task, in
     * that order, so the entry exists before the activity is launched.
     */
    public void openRewardAd(final FeedAdvert ad) {
        ad.setCount(ad.getCount());
        runOnSdkThread(new Runnable() {
            public void run() {
                if (!isReady()) return;
                RewardVideoAdActivity.PendingAds.put(ad.getInfo().getPosId(), ad);
                launchRewardActivity(ad.getInfo().getPosId());
            }
        });
    }

    /**
     * Only reports a click for the item through ReportManager. Items whose getInfo returns null
     * are skipped.
     */
    public void showRewardAd(final AdvertItem item) {
        runOnSdkThread(new Runnable() {
            public void run() {
                if (!isReady()) return;

                if(item.getInfo() != null) {
                    ReportManager.getInstance().trackClick(item, item.getInfo().getPosId());
                }
            }
        });
    }

    /**
     * Call this with the host Application before using the other methods. The synchronous part
     * configures PapmCore and the error filter. Helper initialisation and loader creation run
     * later on the executor, so isReady stays false until that task has run.
     */
    public void init(Application application, String appId, String appSecret, boolean debug) {
        appContext = application;
        debugMode = debug;

        // Setup runs only while the manager is not ready; appContext and debugMode above are still
        // replaced on every call.
        if (isReady()) return;
        // The application context is captured for the executor task and for the device id lookup
        // below.
        final Context context = application.getApplicationContext();

        PapmCore.getInstance().initWithDefaultProcess(application,
                new SdkEnvironment() {
                    @Override public String getDeviceId() {
                        // Uses the id from DeviceInfo.getDeviceIdSafe first. If that is null or
                        // empty, it falls back to the IMEI for slot 0, and the string
                        // concatenation keeps the result non-null, as the @NonNull contract
                        // requires.
                        String oaid = DeviceInfo.getDeviceIdSafe();
                        if (!TextUtils.isEmpty(oaid)) return oaid;
                        return "" + DeviceInfo.getImeiForSlot(context, 0);
                    }
                    // LogHelper.getVersionCode builds the version code from this value.
                    @Override public String getSdkVersion() { return "3.4.0"; }
                    @Override public String getAppId() { return "124"; }
                    // The remaining members delegate to LogHelper and pass this environment along,
                    // so helpers such as getUserAgent can call back into it.
                    @Override public String getUserId() { return LogHelper.getUserId(this); }
                    @Override public String getVersionCode() { return LogHelper.getVersionCode(this); }
                    @Override public String getProcessName() { return LogHelper.getProcessName(this); }
                    @Override public boolean isTestMode() { return LogHelper.isTestMode(this); }
                    @Override public String getUserAgent() { return LogHelper.getUserAgent(this); }
                    @Override public long getCurrentTime() { return LogHelper.getCurrentTime(this); }
                    @Override public Map getExtraParams() { return LogHelper.getExtraParams(this); }
                    @Override public String getDeviceModel() { return LogHelper.getDeviceModel(this); }
                    @Override public String getChannel() { return LogHelper.getChannel(this); }
                    @Override public boolean isSdkReady() { return LogHelper.isSdkReady(this); }
                    @Override public String getNetworkType() { return LogHelper.getNetworkType(this); }
                    @Override public boolean isUploadEnabled() { return LogHelper.isUploadEnabled(this); }
                    @Override public boolean isLogEnabled() { return LogHelper.isLogEnabled(this); }
                    @Override public void logInfo(String tag, String message) { LogHelper.logInfo(this, tag, message); }
                    @Override public void logDebug(String tag, String message) { LogHelper.logDebug(this, tag, message); }
                    @Override public void logWarningWithThrowable(String tag, String message, Throwable t) { LogHelper.logWarningWithThrowable(this, tag, message, t); }
                    @Override public void logError(String tag, String message) { LogHelper.logError(this, tag, message); }
                    @Override public void logErrorWithThrowable(String tag, String message, Throwable t) { LogHelper.logErrorWithThrowable(this, tag, message, t); }
                    @Override public void logInfoWithThrowable(String tag, String message, Throwable t) { LogHelper.logInfoWithThrowable(this, tag, message, t); }
                });

        PapmCore.getInstance().setTag("1665240131720");

        // Installed on ErrorReporter. isAllowed returns false as soon as any string in the list
        // contains the package string checked below. It returns true when there is no match or the
        // list is empty.
        ErrorReporter.getInstance().setFilterListener(new AppFilterListener() {
            @Override public int getIntConfig(int type) { return AppFilterHelper.getIntConfig(this, type); }
            @Override public void onInit() { AppFilterHelper.onInit(this); }
            @Override public boolean isAllowed(List<String> list) {
                for (String tag : list) {
                    if (tag.contains("com.valdanor")) {
                        return false;
                    }
                }
                return true;
            }
            @Override public long getLongConfig(int type) { return AppFilterHelper.getLongConfig(this, type); }
        });

        // Order matters in this task. The helpers are initialised before the loader is built, and
        // initialized is written last, so isReady never sees the flag set without a loader.
        runOnSdkThread(new Runnable() {
            @Override public void run() {
                PrefsHelper.getInstance().init(context);
                SecretKeyManager.getInstance().init(context, appId);
                DeviceIdProvider.getInstance().init(context);
                LifecycleInitializer.getInstance().init(context);

                loader = new FeedAdvertLoader(context, appId, appSecret);
                initialized = true;
            }
        });
    }

    /**
     * Forwards to loader.loadAdvertWithCallback on the executor. If the manager is not ready, the
     * request is dropped and this method does not call the listener.
     */
    public void loadRewardAd(final FeedAdvert ad, final AdSlot options, final AdvertCallback listener, final int maxCache) {
        runOnSdkThread(new Runnable() {
            public void run() {
                if (!isReady()) return;
                loader.loadAdvertWithCallback(ad, options, listener, maxCache);
            }
        });
    }

    /**
     * Reports a shake at x and y for the item. Like showRewardAd, it skips items with no info.
     */
    public void reportAdResult(final AdvertItem item, final int x, final int y) {
        runOnSdkThread(new Runnable() {
            public void run() {
                if (!isReady()) return;

                if(item.getInfo() != null) {
                    ReportManager.getInstance().trackShake(item, x, y, item.getInfo().getPosId());
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the queued methods, and returns false until setup has
     * completed.
     */
    public boolean isAdViewReady(AdvertItem item) {
        if (!isReady()) return false;
        return com.valdanor.amiibo.view.CoverAdView.canShow(item);
    }

    /**
     * If the ad already has info with a position id, it is finished at once on the caller's
     * thread, without checking readiness. Otherwise loader.fetchAdvert is queued with atMost.
     */
    public void playRewardAd(final FeedAdvert ad, final AdSlot options, final int atMost) {

        if (ad.getInfo() != null && ad.getInfo().getPosId() != null) {
            ad.finish();
        } else {
            runOnSdkThread(new Runnable() {
                public void run() {
                    if (!isReady()) return;
                    loader.fetchAdvert(ad, options, atMost);
                }
            });
        }
    }

    /**
     * Synchronous, like isAdViewReady. It returns false before setup completes; otherwise it
     * returns the result of CoverAdView.show.
     */
    public boolean displayAdView(String posId, AdvertItem advert, com.valdanor.amiibo.view.AdContainer container) {
        if (!isReady()) return false;
        return com.valdanor.amiibo.view.CoverAdView.show(appContext, posId, advert, container);
    }
}

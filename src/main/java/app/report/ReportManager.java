/*
 * Sends ad tracking beacons (win, click and shake URLs by GET, event reports by POST) and keeps
 * each pending beacon in a local store until the server answers 200. Each track method builds the
 * final URL or body, inserts a ReportRecord, then hands the send to the disk IO executor. A
 * successful callback deletes that record by its log id. Failed sends retry on a Timer every 2000
 * ms, for at most four attempts, and retryPendingReports replays records left behind. init must
 * run first; until then every public method logs and returns.
 */
package app.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.valdanor.exception.TraceException;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.feed.ResultCallback;
import app.ads.feed.AdvertItem;
import app.ads.bid.BidClient;
import app.config.ConfigsManager;
import app.config.PosConfig;
import app.report.ErrorReporter;
import app.http.HttpResponse;
import app.obtedor.track.TrackDao;
import app.pkg.AppInfo;
import app.report.model.ReportRecord;
import app.report.model.TrackUrls;
import app.threading.AppExecutors;
import app.trans.util.AmiiboLog;
import app.trans.util.DeviceInfo;
import app.trans.util.NetworkUtils;
import app.trans.util.SecretKeyManager;

public class ReportManager {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String tag = "ReportManager";
    /**
     * Written into all four shake touch macros, because trackShake receives no touch points to
     * substitute.
     */
    private static final int Invalid_Coord = -999;
    /**
     * Track type codes stored in each ReportRecord; retryPendingReports switches on them to choose
     * GET, POST or no resend.
     */
    private static final int Click_URLS = 0;
    private static final int WIN_URLS = 2;
    private static final int REPORT_EVENT = 3;
    private static final int Shake_URLS = 4;
    /**
     * Set only by init and checked at the start of every send and track method.
     */
    boolean initialized = false;
    /**
     * Created lazily by getInstance; the static reference keeps the Context passed to init
     * reachable.
     */
    @SuppressLint({"LINT_TYPE", "StaticFieldLeak"})
    private static ReportManager instance;
    private Context context;
    String appId;
    BidClient httpClient;
    TrackDao reportStore;
    private ReportManager() {
    }
    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * When not initialized, returns without ever calling the callback, so callers get no result at
     * all.
     */
    final void sendGetWithRetry(final String url, final int num, final int backOffMillis, final int timeOut, final ResultCallback<Boolean> callback) {
        if (!initialized) {
            AmiiboLog.logInfo(tag, "is not Init, just return");
            return;
        }
        try {
            // Callers start num at 1, so attempts 1 to 4 hit the network and the call with num 5
            // reports false; the callback sees false only after four failures.
            if (num > 4) {
                callback.onSuccess(false);
                return;
            }
            HttpResponse response = httpClient.get(url, timeOut);
            // Any code other than 200, other 2xx codes included, becomes an exception so it takes
            // the same retry path as a network error.
            if (response.getStatusCode() != 200) {
                throw new TraceException("trace exception status:" + response.getStatusCode());
            }
            callback.onSuccess(true);
        } catch (Exception e) {
            // Only the fourth failed attempt goes to ErrorReporter, so one failing URL yields one
            // report, not four.
            if (num == 4) {
                ErrorReporter.getInstance().reportException(e);
            }
            // Each retry gets its own Timer, and the task cancels it first so that timer's thread
            // ends after its single run.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                public void run() {
                    timer.cancel();
                    sendGetWithRetry(url, num + 1, backOffMillis, timeOut, callback);
                }
            };
            // The retry delay is a fixed 2000 ms for every attempt.
            timer.schedule(task, 2000L);
            e.printStackTrace();
        }
    }



    /**
     * Same four-attempt scheme as sendGetWithRetry, but POSTs the same body on each attempt.
     */
    final void sendPostWithRetry(final String url, final byte[] body, final int num, final int backOffMillis, final int timeOut, final ResultCallback<Boolean> callback) {

        if (!initialized) {
            AmiiboLog.logInfo(tag, "is not Init, just return");
            return;
        }
        try {
            if (num > 4) {
                callback.onSuccess(false);
                return;
            }
            HttpResponse response = httpClient.post(url, body, timeOut);
            if (response.getStatusCode() != 200) {
                throw new TraceException("trace exception status:" + response.getStatusCode());
            }
            callback.onSuccess(true);
        } catch (Exception e) {
            if (num == 4) {
                ErrorReporter.getInstance().reportException(e);
            }
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                public void run() {
                    timer.cancel();
                    sendPostWithRetry(url, body, num + 1, backOffMillis, timeOut, callback);
                }
            };
            timer.schedule(task, 2000L);
            e.printStackTrace();
        }
    }


    /**
     * Value is the current timestamp, "!", then the encrypted count; count 150 gives
     * "<timestamp>!" followed by encrypt("150").
     */
    private String buildWinPrice(int count) {
        return SecretKeyManager.getInstance().getTimeStamp() + "!" + SecretKeyManager.getInstance().encrypt(String.valueOf(count));
    }

    /**
     * Reports a win at most once per AdvertItem, sending each win URL separately with its own
     * stored record.
     */
    public void trackWin(final AdvertItem advertItem, final String posId) {
        if (!initialized) {
            AmiiboLog.logInfo(tag, "is not Init, just return");
            return;
        }
        int timeout = ConfigsManager.getInstance().getReportTimeout(posId);
        final String impId = advertItem.getData().getImpId();
        // The loaded flag is set before the URLs are checked, so a later call for the same item
        // returns here even if this one found no win URLs.
        if (advertItem.isLoaded()) {
            return;
        } else {
            advertItem.setLoaded(true);
        }
        TrackUrls links = advertItem.getLinks();
        if (links == null) {
            return;
        }
        if (links.getWinUrls() == null || links.getWinUrls().isEmpty()) {
            return;
        }
        // A count of 0 skips substitution and leaves the __WIN_PRICE__ macro in the URL as sent.
        int count = advertItem.getCount();
        for(int i = 0; i < links.getWinUrls().size(); ++i) {
            String url = links.getWinUrls().get(i);
            if (count != 0) {
                url = url.replace("__WIN_PRICE__", buildWinPrice(count));
            }
            // Inserted before sending, so a process death or four failed attempts leave the record
            // for retryPendingReports.
            final ReportRecord record = ReportRecord.create(impId,url,WIN_URLS);
            reportStore.insert(record);
            final String winUrl = url;
            AppExecutors.getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The timeout comes from the position's config; a false result keeps the
                    // record in the store.
                    sendGetWithRetry(winUrl, 1, 2000, timeout, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result != null && result) {
                                reportStore.deleteByLogId(record.getLogId());
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Fills size macros with the given width and height and every coordinate macro with -999, then
     * sends each shake URL.
     */
    public void trackShake(final AdvertItem advertItem, int width, int height, final String posId) {
        if (!initialized) {
            AmiiboLog.logInfo(tag, "is not Init, just return");
            return;
        }
        int timeout = ConfigsManager.getInstance().getReportTimeout(posId);
        final TrackUrls links = advertItem.getLinks();
        if (links == null) {
            return;
        }
        // An empty list is accepted: the loop simply runs zero times.
        if (links.getShakeUrls() == null) {
            return;
        }
        final String impId = advertItem.getData().getImpId();

        for(int i = 0; i < links.getShakeUrls().size(); ++i) {
            // Width 1080 and height 1920 turn "__WIDTH__x__HEIGHT__@__DOWN_X__" into
            // "1080x1920@-999".
            String url = (links.getShakeUrls().get(i)).replace("__WIDTH__", String.valueOf(width)).replace("__HEIGHT__", String.valueOf(height)).replace("__DOWN_X__", String.valueOf(Invalid_Coord)).replace("__DOWN_Y__", String.valueOf(Invalid_Coord)).replace("__UP_X__", String.valueOf(Invalid_Coord)).replace("__UP_Y__", String.valueOf(Invalid_Coord));

            final ReportRecord record = ReportRecord.create(impId,url,Shake_URLS);
            reportStore.insert(record);
            // Index captured so that only the first URL's success is logged.
            final int finalI = i;
            final String finalUrl = url;
            AppExecutors.getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    sendGetWithRetry(finalUrl,  1, 2000, timeout, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result != null && result) {
                                reportStore.deleteByLogId(record.getLogId());
                                if (finalI == 0) {
                                    AmiiboLog.logInfo(tag, "impId is: "+ impId + " track shake success");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Replays stored records on the disk IO executor with the same retry scheme, deleting each one
     * whose resend succeeds.
     */
    public void retryPendingReports() {
        if (!initialized) {
            AmiiboLog.logInfo(tag, "is not Init, just return");
            return;
        }
        AppExecutors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Which records count as recent is decided by the store's query.
                List<ReportRecord> records = reportStore.queryRecent();
                for (final ReportRecord record : records) {
                    if (record == null) {
                        continue;
                    }
                    // only record types 0 to 3 are resent here
                    switch (record.getTrackType()) {

                        case Click_URLS:
                        case 1:
                        case WIN_URLS: {
                            // The record holds no position id, so the default report timeout is
                            // used.
                            sendGetWithRetry(record.getTrackLink(), 1, 2000, PosConfig.defaultReportTimeout, new ResultCallback<Boolean>() {
                                @Override
                                public void onFailure(Exception e) {

                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    if (result != null && result) {
                                        reportStore.deleteByLogId(record.getLogId());
                                    }
                                }
                            });
                            break;
                        }

                        // The stored track link for this type is the query string built by
                        // reportEvent, so it is posted again as the body.
                        case REPORT_EVENT: {

                            // The destination is read from the "ad_track_url" manifest metadata on
                            // every call.
                            sendPostWithRetry(AppInfo.getMetaData(context, "ad_track_url"), record.getTrackLink().getBytes(), 1, 2000, PosConfig.defaultReportTimeout, new ResultCallback<Boolean>() {
                                @Override
                                public void onFailure(Exception e) {

                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    if (result != null && result) {
                                        reportStore.deleteByLogId(record.getLogId());
                                    }
                                }
                            });

                            break;
                        }

                        // Shake records (type 4) and unknown types are left in the store; only
                        // deleteExpired removes them.
                        default: {
                            break;
                        }

                    }
                }
                // Sends above are asynchronous, so this runs before their results arrive.
                reportStore.deleteExpired();
            }
        });

    }

    /**
     * Posts one event report as a URL-style query string to the "ad_track_url" endpoint and stores
     * it for later resend.
     */
    public void reportEvent(final String posId, final String impId, final ReportParams reportParams) {
        if (!initialized) {
            AmiiboLog.logInfo(tag, "is not Init, just return");
            return;
        }
        // When offline nothing is stored, so this event is dropped rather than retried later.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        final StringBuilder querySb = new StringBuilder();
        querySb.append("sdk_version=").append("3.4.0");
        // request_id and report_time are separate clock reads and can differ by a millisecond.
        querySb.append("&request_id=").append(System.currentTimeMillis());
        querySb.append("&imp_id=").append(impId);
        querySb.append("&report_time=").append(System.currentTimeMillis());
        querySb.append("&app_id=").append(appId);
        querySb.append("&app_bundle_id=").append(context.getPackageName());
        querySb.append("&app_version=").append(DeviceInfo.getAppVersionName(context));
        querySb.append("&os=").append("android");
        querySb.append("&os_version=").append(Build.VERSION.RELEASE);
        querySb.append("&model=").append(Build.MODEL);
        // -1 means unset in ReportParams; setLandingPageLoad(1) alone adds only
        // "&is_landing_page_load=1".
        if (reportParams.getRender() != -1) {
            querySb.append("&is_render=").append(reportParams.getRender());
        }
        if (reportParams.getRenderTime() != -1) {
            querySb.append("&render_time=").append(reportParams.getRenderTime());
        }
        if (reportParams.getLandingPageLoad() != -1) {
            querySb.append("&is_landing_page_load=").append(reportParams.getLandingPageLoad());
        }
        if (reportParams.getLandingPageLoadTime() != -1) {
            querySb.append("&landing_page_load_time=").append(reportParams.getLandingPageLoadTime());
        }
        if (reportParams.getDeeplinkLoad() != -1) {
            querySb.append("&is_deeplink_load=").append(reportParams.getDeeplinkLoad());
        }

        // Stores the same string that is posted, which lets retryPendingReports post it unchanged.
        final ReportRecord record = ReportRecord.create(impId,querySb.toString(),REPORT_EVENT);
        reportStore.insert(record);
        final byte[] body = querySb.toString().getBytes();
        AppExecutors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {

                sendPostWithRetry(AppInfo.getMetaData(context, "ad_track_url"), body, 1, 2000, ConfigsManager.getInstance().getReportTimeout(posId), new ResultCallback<Boolean>() {
                    @Override
                    public void onFailure(Exception e) {

                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null && result) {
                            reportStore.deleteByLogId(record.getLogId());
                        }
                    }
                });
            }
        });
    }


    /**
     * Loads the HTTP client and track store and stores the context and app id; calling it again
     * replaces them.
     */
    public void init(Context context, String appId, String host) {
        httpClient = BidClient.getInstance(appId);
        reportStore = TrackDao.getInstance(context);
        this.context = context;
        this.appId = appId;
        initialized = true;
    }

    /**
     * Sends every click URL separately, each with its own stored record; unlike trackWin, repeated
     * calls report again.
     */
    public void trackClick(final AdvertItem advertItem, final String posId) {
        if (!initialized) {
            AmiiboLog.logInfo(tag, "is not Init, just return");
            return;
        }
        int timeout = ConfigsManager.getInstance().getReportTimeout(posId);
        TrackUrls links = advertItem.getLinks();
        if (links == null) {
            return;
        }
        if (links.getClickUrls() == null || links.getClickUrls().isEmpty()) {
            return;
        }
        int count = advertItem.getCount();
        final String impId = advertItem.getData().getImpId();

        for(int i = 0; i < links.getClickUrls().size(); ++i) {
            String url = links.getClickUrls().get(i);
            // Click URLs get the same __WIN_PRICE__ substitution as win URLs when count is
            // non-zero.
            if (count != 0) {
                url = url.replace("__WIN_PRICE__", buildWinPrice(count));
            }
            final ReportRecord record = ReportRecord.create(impId,url,Click_URLS);
            reportStore.insert(record);
            final String clickUrl = url;
            AppExecutors.getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    sendGetWithRetry(clickUrl, 1, 2000, timeout, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {

                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result != null && result) {
                                reportStore.deleteByLogId(record.getLogId());
                            }
                        }
                    });
                }
            });
        }
    }
}

/*
 * Requests feed adverts for a slot through a bid client, turns the JSON reply into at most two
 * AdvertItem objects and hands them to a ResultCallback. Every public entry point funnels into the
 * private requestAdverts. It sends the bid and retries once after a key refresh on status 40010.
 * On ret 40110 it clears the key and waits for SecretKeyManager before one repeat.
 * loadAdvertWithCallback and fetchAdvert copy the first advert into a FeedAdvert and set its ready
 * flag and count from the data's count; the former loads the cover image first. All request
 * methods synchronize on the loader instance.
 */
package app.ads.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valdanor.amiibo.AdSlot;
import com.valdanor.amiibo.AdvertData;
import com.valdanor.amiibo.rewardvideo.AdvertCallback;
import com.valdanor.amiibo.rewardvideo.FeedAdvert;
import com.valdanor.amiibo.app.AppDetail;
import com.valdanor.exception.AdvertException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.bid.BidClient;
import app.report.model.TrackUrls;
import app.config.ConfigsManager;
import app.report.ErrorReporter;
import app.http.HttpResponse;
import app.ads.image.ImageLoader;
import app.ads.image.NetworkUtil;
import app.report.ReportManager;
import app.trans.util.AmiiboLog;
import app.trans.util.SecretKeyManager;

/**
 * 广告加载类，用于对不同的广告槽位的广告资源加载
 */
public class FeedAdvertLoader {

    /**
     * Bid client obtained for the appId given to the constructor; every bid request goes through
     * it.
     */
    private final BidClient slot;
    private final Context context;

    /**
     * Initialises reporting, then retries earlier pending reports, then refreshes configs for this
     * appId. ConfigsManager is queried later for a slot's timeout whenever a request passes 0.
     */
    public FeedAdvertLoader(Context context, String appId, String channel) {
        this.slot = BidClient.getInstance(appId);
        this.context = context;

        ReportManager.getInstance().init(context, appId, channel);
        ReportManager.getInstance().retryPendingReports();


        ConfigsManager.getInstance().refresh(context, appId);
    }


    /**
     * Looks up data[slotId].list and builds up to two adverts. A blank slot id, a missing slot
     * object or an empty list gives an empty list, never null. Missing string fields become empty
     * strings and missing ints become 0, as the org.json opt methods return.
     */
    private List<AdvertItem> parseAdverts(AdSlot info, JSONObject data) {
        List<AdvertItem> results = new LinkedList<AdvertItem>();
        String key = info.getSlotId();
        if (TextUtils.isEmpty(key)) {
            return results;
        }
        JSONObject slot = data.optJSONObject(key);
        if (slot == null) {
            return results;
        }
        JSONArray result = slot.optJSONArray("list");
        if (result == null || result.length() == 0) {
            return results;
        }
        for (int i = 0; i < result.length(); i++) {
            final JSONObject ad = result.optJSONObject(i);
            // Stops, rather than skipping, at the first entry that is not an object, and also
            // after two adverts. A list of five objects yields two, and [obj, 7, obj] yields one.
            if (ad == null || results.size() >= 2) {
                break;
            }
            final AdvertItem advert = new AdvertItem();
            AdvertData item = new AdvertData();
            item.setAdId(ad.optString("ad_id"));
            item.setTemplateId(ad.optString("template_id"));
            item.setImpId(ad.optString("imp_id"));
            item.setPrice(ad.optInt("price"));
            item.setTitle(ad.optString("title"));
            item.setLogoName(ad.optString("logo_name"));
            item.setLogoUrl(ad.optString("logo_url"));
            item.setDescription(ad.optString("description"));
            item.setVideoUrl(ad.optString("video_url"));
            item.setVideoBackgroundUrl(ad.optString("video_background_url"));
            item.setIconUrl(ad.optString("icon_url"));
            item.setPopupUrl(ad.optString("popup_url"));
            item.setDuration(ad.optInt("duration"));

            final JSONObject appDetail = ad.optJSONObject("app_detail");
            if (null != appDetail) {
                AppDetail appDetailContent = new AppDetail();
                appDetailContent.setAppVersion(appDetail.optString("app_version"));
                appDetailContent.setDeveloper(appDetail.optString("developer"));
                appDetailContent.setAppName(appDetail.optString("app_name"));
                appDetailContent.setPermissionLink(appDetail.optString("permission_link"));
                appDetailContent.setPrivacyPolicyLink(appDetail.optString("privacy_policy_link"));
                item.setAppDetail(appDetailContent);
            }

            final JSONArray popup = ad.optJSONArray("img_list");
            // Image URLs keep every entry, including empty ones, unlike the tracking links below.
            List<String> urls = new ArrayList<String>();
            if (popup != null) {
                for (int j = 0; j < popup.length(); j++) {
                    urls.add(popup.optString(j));
                }
            }
            item.setImgList(urls);
            item.setButton(ad.optString("button"));
            item.setBrand(ad.optString("brand"));
            advert.setData(item);
            // The advert is added before its links are set. This works because the list holds the
            // same object that setLinks updates below.
            results.add(advert);
            TrackUrls track = new TrackUrls();

            // Each link list drops empty entries. When an array is absent its setter is not
            // called, so TrackUrls keeps whatever it held after construction.
            JSONArray impression = ad.optJSONArray("impression_link");
            if (impression != null) {
                List<String> user = new ArrayList<String>();
                for (int j = 0; j < impression.length(); j++) {
                    String link = impression.optString(j);
                    if (!TextUtils.isEmpty(link)) {
                        user.add(link);
                    }
                }
                track.setImpressionLinks(user);
            }
            JSONArray click = ad.optJSONArray("click_link");
            if (click != null) {
                List<String> user = new ArrayList<String>();
                for (int j = 0; j < click.length(); j++) {
                    String link = click.optString(j);
                    if (!TextUtils.isEmpty(link)) {
                        user.add(link);
                    }
                }
                track.setClickLinks(user);
            }
            JSONArray notice = ad.optJSONArray("notice_link");
            if (notice != null) {
                List<String> user = new ArrayList<String>();
                for (int j = 0; j < notice.length(); j++) {
                    String link = notice.optString(j);
                    if (!TextUtils.isEmpty(link)) {
                        user.add(link);
                    }
                }
                track.setNoticeLinks(user);
            }

            // Absent deep and landing-page links are stored as empty strings, not null.
            String deepLink = ad.optString("deep_link");
            String landingPageLink = ad.optString("landing_page_link");
            track.setLandingPageLink(landingPageLink);
            track.setDeepLink(deepLink);
            advert.setLinks(track);

        }

        return results;
    }

    /**
     * Reports failure with "No advert resource" when parsing yields nothing, so onSuccess on this
     * path always receives at least one advert.
     */
    private void deliverAdverts(final AdSlot info, final ResultCallback<List<AdvertItem>> callback, JSONObject data) {
        final List<AdvertItem> ads = parseAdverts(info, data);
        if (ads == null || ads.size() == 0) {
            // 一个广告都没有，直接返回
            callback.onFailure(new AdvertException("No advert resource"));
            return;
        }
        callback.onSuccess(ads);
    }

    /**
     * Handles ret 40110 from requestAdverts by clearing the key and registering a callback with
     * SecretKeyManager. On success the request is sent again with relogin false, so a second 40110
     * falls through to the generic error instead of waiting again. On failure the caller gets a
     * timeout error.
     */
    private void waitAndLoad(final AdSlot info, final int timeoutInMills, final int adFormatType, final ResultCallback<List<AdvertItem>> callback) {
        SecretKeyManager.getInstance().clearKey();
        SecretKeyManager.getInstance().addCallback(new app.trans.util.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    requestAdverts(info, timeoutInMills, adFormatType, false, callback);
                } else {
                    callback.onFailure(new AdvertException("request advert timeout"));
                }
            }
        });
    }


    /**
     * Loads the first returned advert into the given FeedAdvert, then downloads its cover image
     * before notifying. The AdvertCallback hears onLoaded or onStillLoading only after the image
     * completes, and onFailure for request or image errors.
     */
    public synchronized void loadAdvertWithCallback(final FeedAdvert advert, final AdSlot slot, AdvertCallback callback, final int timeoutInMills) {
        requestAdverts(slot, timeoutInMills, 3, new ResultCallback<List<AdvertItem>>() {
            @Override
            public void onFailure(Exception error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(List<AdvertItem> response) {
                advert.setInfo(slot);
                advert.copyFrom(response.get(0));
                NetworkUtil.prepare();
                String cover = advert.getData().getImageUrl();
                final ImageLoader.Request request = new ImageLoader.Request(cover, new ImageLoader.Callback() {
                    @Override
                    public void onComplete() {
                        // A data count of 0 marks the advert ready and zeroes the stored count.
                        // Otherwise, for example with count 2, ready is false and 2 is stored, so
                        // getCount returns 2 and onStillLoading(2) is called.
                        if (advert.getData().getCount() == 0) {
                            advert.setReady(true);
                            advert.setCount(0);
                            callback.onLoaded();
                        } else {
                            advert.setReady(false);
                            advert.setCount(advert.getData().getCount());
                            callback.onStillLoading(advert.getData().getCount());
                        }
                    }

                    @Override
                    public void onError(Exception error) {

                        callback.onFailure(error);
                    }
                });
                Log.i("ULinkFeedAdvert", cover);
                request.run();
            }
        });
    }

    /**
     * Same flow as loadAdvertWithCallback without the image download. Success is reported through
     * advert.finish(); failure goes to the listener's onFailure, which gets no error detail.
     */
    public synchronized void fetchAdvert(final FeedAdvert advert, final AdSlot info, final int timeoutInMills) {
        requestAdverts(info, timeoutInMills, 3, new ResultCallback<List<AdvertItem>>() {
            @Override
            public void onFailure(Exception error) {
                advert.getListener().onFailure();
            }

            @Override
            public void onSuccess(List<AdvertItem> response) {
                advert.setInfo(info);
                advert.copyFrom(response.get(0));
                // When the data count is 0 the stored count is left as it was, but getCount
                // ignores it while ready.
                if (advert.getData().getCount() == 0) {
                    advert.setReady(true);
                } else {
                    advert.setReady(false);
                    advert.setCount(advert.getData().getCount());
                }
                advert.finish();
            }
        });
    }

    /**
     * Public entry point; relogin is true, so one wait-and-retry for ret 40110 is allowed.
     */
    public synchronized void requestAdverts(final AdSlot info, int timeoutInMills, final int adFormatType, final ResultCallback<List<AdvertItem>> callback) {
        requestAdverts(info, timeoutInMills, adFormatType, true, callback);
    }

    /**
     * A null callback returns at once without sending any request.
     */
    private synchronized void requestAdverts(final AdSlot info, int timeoutInMills, final int adFormatType, final boolean relogin, final ResultCallback<List<AdvertItem>> callback) {
        if (callback == null) {
            return;
        }

        try {
            // A timeout of 0 is replaced by the configured per-slot value, with 0 passed as the
            // fallback.
            if (timeoutInMills == 0) {
                timeoutInMills = ConfigsManager.getInstance().getRequestTimeout(info.getSlotId(),
                        timeoutInMills);
            }
            HttpResponse response = slot.requestBid(context, info, timeoutInMills, adFormatType);

            int status = response.getStatusCode();
            // Status 40010 triggers one key refresh and one repeated bid. The status is re-read so
            // the repeated bid's result decides.
            if (status == 40010) {
                SecretKeyManager.getInstance().refreshKey();
                response = slot.requestBid(context, info, timeoutInMills, adFormatType);
            }
            status = response.getStatusCode();
            if (status != 200) {
                callback.onFailure(new AdvertException("server error status:" + status));
            } else {
                String result = response.getBody();
                AmiiboLog.logDebug("ULinkFeedAdvert", result);
                JSONObject resultJson = new JSONObject(result);
                // A missing ret reads as -1 and ends in the generic error branch, giving "get
                // advert resource exception code:-1".
                int code = resultJson.optInt("ret", -1);
                String requestId = resultJson.optString("request_id");
                AmiiboLog.logInfo("ULinkFeedAdvert", "resultJson is : " + resultJson);
                AmiiboLog.logInfo("ULinkFeedAdvert", "requestId is : " + requestId);

                JSONObject data = resultJson.optJSONObject("data");
                // Checked before ret 0 handling; with relogin false, 40110 falls to the error
                // branch below.
                if (code == 40110 && relogin) {
                    // 清除密钥，等待回调后重新请求
                    waitAndLoad(info, timeoutInMills, adFormatType, callback);
                    return;
                }

                if (code == 0) {
                    // ret 0 without a data object is treated like an empty result.
                    if (data == null) {
                        callback.onFailure(new AdvertException("No advert resource"));
                        return;
                    }
                    deliverAdverts(info, callback, data);

                } else {
                    callback.onFailure(new AdvertException("get advert resource exception code:" + code));
                }
            }

        } catch (Throwable t) {
            // Any throwable, including a body that is not valid JSON, becomes an onFailure with
            // its message, then is printed and reported.
            callback.onFailure(new AdvertException(t.getMessage()));
            t.printStackTrace();
            // 发送异常上报
            ErrorReporter.getInstance().report(t);
        }
    }

}

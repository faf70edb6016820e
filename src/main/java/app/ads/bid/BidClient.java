/*
 * Sends ad bid requests and config fetches to a server whose base URL comes from the app's
 * "ad_server_url" metadata. requestBid first checks connectivity, then has buildRequestBody gather
 * slot, app, device, network and geo data into JSON. It encrypts that JSON with SecretKeyManager
 * and sends it in the content query parameter of a GET, alongside the key's timestamp. Each public
 * request method is synchronized on the client, so requests through one instance run one at a
 * time, and each sends the x-sdk-version header.
 */
package app.ads.bid;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.io.ResponseLoader;
import app.http.HttpEngine;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.pkg.AppInfo;
import app.trans.util.AppInstallUtils;
import app.trans.util.DeviceInfo;
import app.trans.util.Md5Utils;
import app.trans.util.NetworkUtils;
import app.trans.util.SecretKeyManager;
import app.config.PosConfig;
import com.valdanor.amiibo.AdSlot;

public class BidClient {
    /**
     * Created on the first getInstance call and shared afterwards; the appId passed on later calls
     * is not used.
     */
    private static BidClient instance = null;

    private final String appId;

    private final HttpEngine httpClient;

    public BidClient(String appId) {
        this.appId = appId;

        httpClient = new HttpEngine();
    }

    public static BidClient getInstance(String appId) {
        if (instance == null)
            instance = new BidClient(appId);

        return instance;
    }

    /**
     * Builds the JSON that requestBid encrypts, with five sections: pos, media, device, network
     * and geo.
     */
    private JSONObject buildRequestBody(Context context, AdSlot adSlot, int adFormatType) throws JSONException {
        // Caps the number of pos entries: a slot count of 5 yields 2 identical entries, and a
        // count of 0 or less yields an empty array.
        final int max_pos = 2;

        JSONObject requestObject = new JSONObject();

        // pos
        JSONArray posArray = new JSONArray();
        for (int i = 0; i < Math.min(adSlot.getCount(), max_pos); i ++) {
            JSONObject pos = new JSONObject();
            pos.put("id", adSlot.getId());
            pos.put("width", adSlot.getWidth());
            pos.put("height", adSlot.getHeight());
            // No minimum price is sent, so every position goes out with a floor of 0.
            pos.put("bid_floor", 0);
            pos.put("ad_format_type", adFormatType);
            posArray.put(pos);
        }

        // media
        JSONObject mediaObject = new JSONObject();
        Pair<Integer, Integer> screenSize = DeviceInfo.getScreenSize(context);
        Pair<Double, Double> location = DeviceInfo.getLocation(context);

        mediaObject.put("app_id", appId);
        mediaObject.put("app_version", DeviceInfo.getAppVersionName(context));
        mediaObject.put("app_bundle_id", context.getPackageName());

        // device
        JSONObject deviceObject = new JSONObject();
        deviceObject.put("os", "android");
        deviceObject.put("os_version", Build.VERSION.RELEASE);
        deviceObject.put("model", Build.MODEL);
        deviceObject.put("manufacturer", Build.MANUFACTURER);
        deviceObject.put("device_type", DeviceInfo.getScreenType(context));
        deviceObject.put("screen_width", screenSize.first);
        deviceObject.put("screen_height", screenSize.second);
        // These three identifiers are sent only as MD5 hashes from Md5Utils; the IMEI is the one
        // for SIM slot 0.
        deviceObject.put("imei_md5", Md5Utils.md5String(DeviceInfo.getImeiForSlot(context, 0)));
        deviceObject.put("android_id_md5", Md5Utils.md5String(DeviceInfo.getAndroidId(context)));
        deviceObject.put("oaid_md5", Md5Utils.md5String(DeviceInfo.getDeviceIdSafe()));
        // Reports the install state returned by AppInstallUtils under this key.
        deviceObject.put("pdd_install", AppInstallUtils.getAppInstallState(context));

        // network
        JSONObject networkObject = new JSONObject();
        networkObject.put("connect_type", DeviceInfo.getNetworkType(context));
        networkObject.put("carrier", DeviceInfo.getMobileOperatorType(context));

        // geo, coordinates scaled by 1e6
        JSONObject geoObject = new JSONObject();
        // Multiplying by 1e6 turns degrees into millionths, so a latitude of 31.23 is sent as
        // 31230000.0.
        geoObject.put("lat", location.first * 1e6);
        geoObject.put("lng", location.second * 1e6);

        requestObject.put("pos", posArray);
        requestObject.put("media", mediaObject);
        requestObject.put("device", deviceObject);
        requestObject.put("network", networkObject);
        requestObject.put("geo", geoObject);
        return requestObject;
    }

    /**
     * Builds a POST carrying the raw body, opens it through openConnection, and blocks in fetch
     * for up to timeout.
     */
    public synchronized HttpResponse post(String url, byte[] body, int timeout) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-sdk-version", "3.4.0");

        HttpRequest.HttpRequestBuilder builder = HttpRequest.newBuilder();
        builder.method("POST");
        builder.url(url);
        builder.body(body);
        builder.headers(headers);
        HttpRequest httpRequest = builder.build();

        ResponseLoader connection = httpClient.openConnection(httpRequest);
        return connection.fetch(timeout);
    }

    /**
     * Same header as post but without a body; it opens the request through connect. fetchConfig
     * and requestBid both depend on it.
     */
    public synchronized HttpResponse get(String url, int timeout) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-sdk-version", "3.4.0");

        HttpRequest.HttpRequestBuilder builder = HttpRequest.newBuilder();
        builder.method("GET");
        builder.url(url);
        builder.headers(headers);
        HttpRequest httpRequest = builder.build();

        ResponseLoader connection = httpClient.connect(httpRequest);
        return connection.fetch(timeout);
    }

    /**
     * Calls get while already holding this client's lock, which works because Java monitors are
     * reentrant. For example, appId "a1" gives
     * <base>/api/config?app_id=a1&app_bundle_id=<package>&secret_ts=<ts>.
     */
    public synchronized HttpResponse fetchConfig(Context context) throws IOException {
        return get(AppInfo.getMetaData(context, "ad_server_url") + "/api/config?app_id=" + appId +
                "&app_bundle_id=" + context.getPackageName() +
                "&secret_ts=" + SecretKeyManager.getInstance().getTimeStamp(),
                PosConfig.defaultRequestTimeout);
    }

    /**
     * Returns the raw HttpResponse and leaves any parsing to the caller. JSONException can come
     * only from building the body.
     */
    public synchronized HttpResponse requestBid(Context context, AdSlot adSlot, int timeoutInMills, int adFormatType) throws IOException, JSONException {
        // Fails fast with an IOException, before any device data is read, when NetworkUtils
        // reports no connection.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new IOException("network error");
        }

        JSONObject requestObject = buildRequestBody(context, adSlot, adFormatType);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-sdk-version", "3.4.0");

        // The encrypted string is placed in the URL rather than in a body, and secret_ts from the
        // same SecretKeyManager is sent with it.
        String encrypt_body = SecretKeyManager.getInstance().encrypt(requestObject.toString());

        HttpRequest.HttpRequestBuilder builder = HttpRequest.newBuilder();
        builder.method("GET");
        builder.url(AppInfo.getMetaData(context, "ad_server_url") + "/api/v1?code=1&app_id=" + appId +
                "&secret_ts=" + SecretKeyManager.getInstance().getTimeStamp() +
                "&content=" + encrypt_body);
        builder.headers(headers);
        HttpRequest httpRequest = builder.build();

        ResponseLoader connection = httpClient.connect(httpRequest);
        // The timeout is passed straight to fetch and is in milliseconds.
        return connection.fetch(timeoutInMills);
    }
}

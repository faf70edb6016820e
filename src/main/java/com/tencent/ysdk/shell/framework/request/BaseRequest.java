/*
 * Base for signed API requests: subclasses supply a path and handle results, while this class
 * builds the query string and maps raw HTTP outcomes onto result codes. A query is made of the
 * common parameters (timestamp, app id, signature, app and device details) as key=value pairs.
 * After them come sk and an sf value, which encrypts the extra parameters with the same timestamp.
 * The callback field parses a response body as JSON and passes ret and the parsed object to the
 * subclass onSuccess, or sends a numeric code and message to onFailure. The URL is a configured
 * domain plus the path; the domain is cached in a static field shared by every instance and passed
 * through HostResolver.
 */
package com.tencent.ysdk.shell.framework.request;

import app.network.NetworkUtils;
import app.network.ScreenSideResolver;
import app.report.CrashReporter;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.storage.util.SafeJsonObject;
import app.network.util.UrlCodec;
import app.util.HostUtils;
import app.storage.file.Logger;
import app.pkg.AppInfo;
import app.pkg.DownloaderPackage;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.crypto.ParamEncryptor;
import com.tencent.ysdk.shell.framework.request.crypto.SignatureBuilder;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public abstract class BaseRequest {
    /**
     * Cached by getDomain after the first non-empty config read; static, so all requests share it.
     */
    protected static String baseDomain = "";
    protected static String originHostName = "";
    protected String path = "";                             // 请求路径
    /**
     * Never set in this class; duration_time in the callback is measured from it.
     */
    protected long requestStartTime = 0;                    // 请求开始时间
    public byte[] body = null;
    public HashMap params = new HashMap();
    /**
     * When false, the imei, qimei and imei2 keys are left out of the encrypted extra parameters.
     */
    protected boolean sendImei = true;
    public HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int statusCode, String responseBody) {
            try {
                // An empty body is not parsed; it is reported as code 100104.
                if (HostUtils.isEmpty(responseBody)) {
                    Logger.warn("YSDK_REQUEST", "responseBody is null");
                    BaseRequest.this.onFailure(100100 + 4, "responseBody is null");
                    return;
                }
                int ret = -1;
                int errcode = -1;
                try {
                    SafeJsonObject protocol = new SafeJsonObject(responseBody);
                    ret = protocol.getInt("ret");
                    if (protocol.has("errcode")) {
                        errcode = protocol.getInt("errcode");
                    }
                    // Adds the milliseconds elapsed since requestStartTime to the object the
                    // subclass receives.
                    protocol.put("duration_time", System.currentTimeMillis() - requestStartTime);
                    BaseRequest.this.onSuccess(ret, protocol);
                } catch (JSONException e) {
                    // A parse failure is reported as 100104, with the raw body as the message.
                    BaseRequest.this.onFailure(100100 + 4, responseBody);
                }
            } catch (Exception e) {
                CrashReporter.report(null, e);
                Logger.error("YSDK_REQUEST", e);
            }
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            int ret = 100000;
            // A status above 300 maps to 100102; anything else, including 0 and 2xx, maps to
            // 100000. Example: 404 gives ret 100102 and a message ending in ' statusCode=404'.
            if (statusCode != 0 && statusCode > 300) {
                ret = 100100 + 2;
            }
            error_msg = error_msg + " statusCode=" + statusCode;
            BaseRequest.this.onFailure(ret, error_msg);
        }

    };

    protected BaseRequest(String path) {

        // An empty path is stored as an empty string, so getUrl then returns only the domain.
        if (TextUtils.isEmpty(path)) {
            Logger.error("YSDK_REQUEST", "path is null");
            this.path = "";
            return;
        }
        this.path = path;
    }



    /**
     * Same as buildSignedQuery with no caller extras; the device and network extras are still
     * added.
     */
    protected String buildQuery(ePlatform platform, String openId) {
        return buildSignedQuery(platform, openId, null);
    }

    /**
     * 构建Query
     */
    protected String buildSignedQuery(ePlatform platform, String openId, Map extra) {
        // The timestamp made for the common parameters is reused for encryption, so sig and sf
        // share one time value. Each pair is prefixed with '&', so the result starts with '&', as
        // in '&timestamp=...&appid=...&sk=default&sf=...'. Pair order follows HashMap iteration
        // and is not fixed.
        Map common = buildCommonParams(platform, openId);
        Map extraParams = buildExtraParams(extra);
        String commonParamString = buildQueryString(common);

        // buildExtraParams always adds qimei36, operator and apn, so the signed part is never
        // empty here.
        return commonParamString + "&" + buildSignedBody((String) common.get("timestamp"), extraParams);
    }

    /**
     * Joins the extras as '&k=v' pairs, encrypts them with the timestamp and returns
     * 'sk=default&sf=<result>'. Null or empty extras give an empty string with no sk key.
     */
    protected String buildSignedBody(String timestamp, Map extra) {
        String params = "";
        StringBuilder sb = new StringBuilder();
        if (extra == null || extra.isEmpty()) {
            return "";
        }
        Iterator iterator = extra.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry param = (Map.Entry) iterator.next();
            sb.append("&");
            sb.append((String) param.getKey());
            sb.append("=");
            // Values are appended as given: buildExtraParams encodes its own entries, but not
            // those the caller passes in.
            sb.append(param.getValue());
        }
        params = sb.toString();

        StringBuilder sb2 = new StringBuilder();
        sb2.append("sk=");
        sb2.append("default");
        sb2.append("&");
        sb2.append("sf=");
        sb2.append(encryptParam(timestamp, params));
        return sb2.toString();
    }

    private String encryptParam(String timestamp, String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        // Drops the separator added before the first pair, so '&a=1&b=2' becomes 'a=1&b=2'.
        if (params.startsWith("&")) {
            params = params.substring(1);
        }

        if (TextUtils.isEmpty(params)) {
            return "";
        }

        return ParamEncryptor.getInstance().encrypt(timestamp, params);
    }

    protected Map buildCommonParams(ePlatform platform, String openId) {
        Map params = new HashMap();


        // 仅QQ与微信平台有对应appid，其余平台按QQ处理
        ePlatform appIdPlatform = ePlatform.QQ;
        if (ePlatform.QQ == platform
                || ePlatform.WX == platform) {
            appIdPlatform = platform;
        }

        String timestamp = String.valueOf(System.currentTimeMillis());


        params.put("timestamp", timestamp);
        // This call is outside the try block, so a misconfigured app id throws out of this method
        // before the signature is attempted.
        params.put("appid", getAppId(appIdPlatform));

        String sig = "";
        // A signature failure is reported and logged, and the request goes out with sig at its
        // initial value.
        try {
            sig = SignatureBuilder.buildSignature(timestamp, getAppId(appIdPlatform), openId, d.k().p());
        } catch (Exception e) {
            CrashReporter.report(null, e);
            Logger.error("YSDK_REQUEST", e);
        }
        params.put("sig", sig);

        params.put("version", UrlCodec.encode(d.k().p()));
        params.put("openid", UrlCodec.encode(openId));

        params.put("loginplatform", platform.val());

        params.put("pay_os", android.os.Build.VERSION.SDK_INT);
        params.put("ysdk_plugin_version", UrlCodec.encode(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion())));

        // If reading the package info fails, yyb_install is set to the value for 0 and
        // anti_hope_switch is skipped here; it is set again after the block.
        try {
            PackageInfo MyDownloadInfo = DownloaderPackage.getDownloaderInfo();
            if (MyDownloadInfo != null) {
                params.put("yyb_install", UrlCodec.encode(String.valueOf(1)));
                params.put("yyb_vername", UrlCodec.encode(String.valueOf(MyDownloadInfo.versionName)));
                params.put("yyb_vercode", UrlCodec.encode(String.valueOf(MyDownloadInfo.versionCode)));
                params.put("yyb_app", UrlCodec.encode(String.valueOf(MyDownloadInfo.applicationInfo.loadLabel(d.k().e().getPackageManager()))));
            } else {
                params.put("yyb_install", UrlCodec.encode(String.valueOf(0)));
            }
            params.put("anti_hope_switch", d.k().getAntiHopeSwitch());
        } catch (Exception e) {
            params.put("yyb_install", UrlCodec.encode(String.valueOf(0)));
            Logger.warn("YSDK_REQUEST", "get YYBInstallInfo err");
        }

        params.put("app_name", UrlCodec.encode(AppInfo.getAppLabel(d.k().e())));
        params.put("app_version", UrlCodec.encode(AppInfo.getCurrentVersionName(d.k().e())));
        params.put("qq_appid", UrlCodec.encode(d.k().n()));
        params.put("wx_appid", UrlCodec.encode(d.k().q()));
        params.put("offerid", UrlCodec.encode(d.k().l()));
        params.put("channel_id", UrlCodec.encode(d.k().f()));

        params.put("orientation", UrlCodec.encode(String.valueOf(ScreenSideResolver.getSide(d.k().e()))));

        params.put("resolution", UrlCodec.encode(ScreenSideResolver.getResolution(d.k().e())));

        params.put("anti_hope_switch", d.k().getAntiHopeSwitch());

        return params;
    }

    /**
     * Copies the caller extras first, so the device and network fields added next overwrite caller
     * keys of the same name. The brand and model keys are added only when non-empty.
     */
    protected Map buildExtraParams(Map extra) {
        Map params = new HashMap();
        if (extra != null && !extra.isEmpty()) {
            params.putAll(extra);
        }

        if (!TextUtils.isEmpty(ScreenSideResolver.getBrand())) {
            params.put("pay_brand", UrlCodec.encode(ScreenSideResolver.getBrand()));
        }
        if (!TextUtils.isEmpty(ScreenSideResolver.getDeviceModel())) {
            params.put("pay_model", UrlCodec.encode(ScreenSideResolver.getDeviceModel()));
        }
        if (sendImei) {
            params.put("imei", UrlCodec.encode(""));
            params.put("qimei", UrlCodec.encode(ScreenSideResolver.getQimei()));
            params.put("imei2", UrlCodec.encode(ScreenSideResolver.getImei2(d.k().e())));
        }
        params.put("qimei36", UrlCodec.encode(ScreenSideResolver.getQimei36()));
        params.put("operator", UrlCodec.encode(NetworkUtils.getOperatorName(d.k().e())));
        params.put("apn", UrlCodec.encode(NetworkUtils.getNetworkTypeName(d.k().e())));

        return params;
    }

    /**
     * Writes each pair as '&key=value', so a non-empty result begins with '&'; each key is cast to
     * String.
     */
    private String buildQueryString(Map params) {
        StringBuilder sb = new StringBuilder();

        Iterator iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry param = (Map.Entry) iterator.next();
            sb.append("&");
            sb.append((String) param.getKey());
            sb.append("=");
            sb.append(param.getValue());
        }

        return sb.toString();
    }

    /**
     * An empty config value is not cached and is read again on the next call. Each call passes the
     * cached domain through HostResolver.
     */
    private String getDomain() {
        if (HostUtils.isEmpty(baseDomain)) {
            baseDomain = d.k().getConfigDomain();
            if (HostUtils.isEmpty(baseDomain)) {
                Logger.warn("YSDK_REQUEST", "Domain is not found in config file");
                return "";
            } else {
                return HostResolver.getInstance().resolve(baseDomain);
            }
        }
        return HostResolver.getInstance().resolve(baseDomain);
    }

    protected String getUrl() {
        return getDomain() + path;
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onConnectionOpened(HttpURLConnection conn) {

    }

    /**
     * ePlatform.WX needs an id that starts with 'wx'. Every other platform uses the QQ id, which
     * must parse as a positive long, so a non-numeric id throws NumberFormatException instead of
     * the message below.
     */
    private String getAppId(ePlatform platform) {
        String appid;
        if (platform.val() == ePlatform.WX.val()) {
            appid = d.k().q();
            if (TextUtils.isEmpty(appid) || !appid.startsWith("wx")) {
                throw new RuntimeException("应用WXAppid配置错误，请检查YSDKConfig.ini");
            }
        } else {
            appid = d.k().n();
            if (TextUtils.isEmpty(appid) || Long.parseLong(appid) <= 0) {
                throw new RuntimeException("应用QQAppid配置错误，请检查YSDKConfig.ini");
            }
        }
        return appid;
    }

    public String getOriginHostName() {
        if (HostUtils.isEmpty(originHostName)) {
            originHostName = d.k().getConfigDomain();
            originHostName = originHostName.replace("https://", "");
            originHostName = originHostName.replace("http://", "");
            if (HostUtils.isEmpty(originHostName)) {
                Logger.warn("YSDK_REQUEST", "OriginHostName is not found in config file");
                return "";
            } else {
                Logger.warn("YSDK_REQUEST", "OriginHostName=" + originHostName);
                return originHostName;
            }
        }
        return originHostName;
    }

    /**
     * 各接口分别处理
     */
    protected abstract void onSuccess(int result, SafeJsonObject protocol);

    /**
     * The callback sends 100104 for empty or unparsable bodies, 100102 for HTTP status above 300,
     * and 100000 for other transport failures.
     */
    protected abstract void onFailure(int result, String message);

    protected abstract String getApiPath();
}

/*
 * Runs URL shares started from a web page through the JS bridge and sends the result back to it.
 * Each request's Uri query supplies thumbURL, pageURL, title, description and extInfo. The
 * callback id, name, request code and a_2 handle are kept in fields, and the private
 * ShareResultCallback is registered on ShareManager before the share call. The result comes back
 * through ShareResultCallback to onShareResult, which builds a JSON string and calls jsCallback.a
 * with the stored identifiers. Only one request is tracked at a time: a new share overwrites the
 * fields of one still pending.
 */
package share.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.storage.file.Logger;
import sdk.plugin.internal.core.module.share.ShareManager;

/**
 * H5 页面通过 JS 桥发起分享，并把分享结果回调给页面
 */
public class ShareJsbManager {
    private static ShareJsbManager instance;
    /**
     * Fixed when the singleton is built. When it is false, shareManager and resultCallback stay
     * null and every share method returns without doing anything.
     */
    public boolean enabled = false;
    private ShareManager shareManager;
    /**
     * Identifies the pending web request; onShareResult clears it after answering, so later
     * results with no new request are dropped.
     */
    private String callbackId;
    private String callbackName;
    private String thumbUrl;
    private String pageUrl;
    private String title;
    private String description;
    private String extInfo;
    private int requestCode;
    private ShareResultCallback resultCallback;
    private a_2 jsCallback;

    private ShareJsbManager() {
        this.enabled = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_H5SHARE_SWITCH", true);
        if (this.enabled) {
            Logger.info("ShareJSBManager", "ShareJSBManager is enable");
            this.shareManager = ShareManager.getInstance();
            this.resultCallback = new ShareResultCallback();
        } else {
            Logger.info("ShareJSBManager", "ShareJSBManager is closed");
        }
    }

    /**
     * Lazy singleton guarded by the class lock; the switch is read only once, on first use.
     */
    public static synchronized ShareJsbManager getInstance() {
        if (instance == null) {
            instance = new ShareJsbManager();
        }

        return instance;
    }

    /**
     * getQueryParameter gives null for a missing key, so absent fields reach ShareManager as null.
     * The callback is registered again on each request, before the share call, so even a result
     * reported during that call reaches this object.
     */
    private boolean setShareParams(String callbackId, String callbackName, int requestCode, Uri uri, a_2 jsCallback) {
        if (this.isEnabled()) {
            this.callbackId = callbackId;
            this.requestCode = requestCode;
            this.callbackName = callbackName;
            this.jsCallback = jsCallback;
            this.thumbUrl = uri.getQueryParameter("thumbURL");
            this.pageUrl = uri.getQueryParameter("pageURL");
            this.title = uri.getQueryParameter("title");
            this.description = uri.getQueryParameter("description");
            this.extInfo = uri.getQueryParameter("extInfo");
            this.shareManager.regShareCallBack(this.resultCallback);
            return true;
        }
        return false;
    }

    private boolean isEnabled() {
        if (!this.enabled) {
            Logger.warn("ShareJSBManager is closed ,set Config Enable first.");
        }

        return this.enabled;
    }

    /**
     * Shares the instance lock with the share methods. Java locks are reentrant, so a result
     * delivered during a share call on the same thread gets in.
     */
    private synchronized void onShareResult(ShareRet ret) {
        if (this.jsCallback != null) {
            // Both identifiers must be non-empty; once they are cleared below, any further result
            // for the same request is ignored. jsCallback itself is kept.
            if (!TextUtils.isEmpty(this.callbackId) && !TextUtils.isEmpty(this.callbackName)) {
                JSONObject result = new JSONObject();

                try {
                    result.put("shareType", ret.shareType.name());
                    result.put("isFromCap", ret.isFromCap);
                    result.put("retCode", ret.retCode);
                    // org.json drops a key whose value is null, so a null extInfo or retMsg is
                    // left out of the JSON instead of appearing as null. Example:
                    // {"shareType":"QQFriend","isFromCap":false,"retCode":0,"retMsg":""}.
                    result.put("extInfo", ret.extInfo);
                    result.put("retMsg", ret.retMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sent even if a put above threw, in which case the JSON holds only the keys added
                // before the failure.
                this.jsCallback.a(this.callbackId, this.requestCode, this.callbackName, result.toString());
                this.callbackId = null;
                this.requestCode = 0;
                this.callbackName = null;
            }

        }
    }

    public synchronized void shareUrlToQQFriend(a_2 jsCallback, Uri uri, int requestCode, String callbackName, String callbackId) {
        if (this.setShareParams(callbackId, callbackName, requestCode, uri, jsCallback)) {
            // Called while holding the lock, with the values setShareParams has just read from the
            // Uri.
            this.shareManager.shareURLToQQFriend(this.thumbUrl, this.pageUrl, this.title, this.description, this.extInfo);
        }
    }

    public synchronized void shareUrlToWXTimeline(a_2 jsCallback, Uri uri, int requestCode, String callbackName, String callbackId) {
        if (this.setShareParams(callbackId, callbackName, requestCode, uri, jsCallback)) {
            this.shareManager.shareURLToWXTimeline(this.thumbUrl, this.pageUrl, this.title, this.description, this.extInfo);
        }
    }

    public synchronized void shareUrlToWXFriend(a_2 jsCallback, Uri uri, int requestCode, String callbackName, String callbackId) {
        if (this.setShareParams(callbackId, callbackName, requestCode, uri, jsCallback)) {
            this.shareManager.shareURLToWXFriend(this.thumbUrl, this.pageUrl, this.title, this.description, this.extInfo);
        }
    }

    public synchronized void shareUrlToQZone(a_2 jsCallback, Uri uri, int requestCode, String callbackName, String callbackId) {
        if (this.setShareParams(callbackId, callbackName, requestCode, uri, jsCallback)) {
            this.shareManager.shareURLToQZone(this.thumbUrl, this.pageUrl, this.title, this.description, this.extInfo);
        }
    }

    /**
     * All three outcomes take the same path; the page tells them apart by retCode in the JSON.
     */
    private class ShareResultCallback implements ShareCallBack {
        @Override
        public void onCancel(ShareRet ret) {
            ShareJsbManager.this.onShareResult(ret);
        }

        @Override
        public void onError(ShareRet ret) {
            ShareJsbManager.this.onShareResult(ret);
        }

        @Override
        public void onSuccess(ShareRet ret) {
            ShareJsbManager.this.onShareResult(ret);
        }
    }
}

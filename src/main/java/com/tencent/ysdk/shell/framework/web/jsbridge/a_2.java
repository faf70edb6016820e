package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

import app.h5game.H5GameJsSdkManager;
import app.storage.file.Logger;
import share.bridge.ShareJsbManager;

/**
 * The H5 page's JS bridge (window.YSDKJsBridge): the page calls
 * call("ysdk://h5game/login?code=1&callback=onLogin&id=7"), the named method of the H5 game SDK
 * (host h5game) or the share SDK (host share) runs, and its result comes back to the page as
 * callback('id', code, {json}).
 */
public class a_2 {
    private static final String TAG = "YSDK_JSBRIDGE";
    private final WebView webView;

    public a_2(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "YSDKJsBridge");
    }

    @JavascriptInterface
    public void call(String url) {
        Uri uri = Uri.parse(url);
        Object target = "share".equals(uri.getHost()) ? ShareJsbManager.getInstance() : H5GameJsSdkManager.getInstance();
        String code = uri.getQueryParameter("code");
        try {
            Method method = target.getClass().getMethod(uri.getLastPathSegment(),
                    a_2.class, Uri.class, int.class, String.class, String.class);
            method.invoke(target, this, uri, TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code),
                    uri.getQueryParameter("callback"), uri.getQueryParameter("id"));
        } catch (Exception e) {
            Logger.e(TAG, "bad call " + url + ": " + e);
        }
    }

    /** Posts a result into the page. */
    public void a(String id, int code, String name, String json) {
        final String script = "javascript:" + name + "(" + JSONObject.quote(id) + "," + code + "," + json + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}

package com.tencent.ysdk.shell.framework.web.browser;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页控制器：加载页面，把页面的关闭请求与曝光交给回调。页面通过 JS 对象 "YSDKFloatWindow" 调用，
 * 通过 "YSDKJsBridge" 调用 H5 游戏与分享接口。
 */
public class e {

    public enum a_2 {
        FLOAT_MENU
    }

    /**
     * Events the page sends: ready, a close request (with who asked: 1 button, 2 empty area, 3
     * swipe), exposure.
     */
    public interface b {
        void a();

        void a(int caller);

        void b();
    }

    private final WebView webView;
    private a_2 scene;
    private b callback;

    e(FloatWindowWebView container) {
        webView = container.b();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new PageBridge(), "YSDKFloatWindow");
        new com.tencent.ysdk.shell.framework.web.jsbridge.a_2(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.a();
                    if (scene == a_2.FLOAT_MENU) {
                        callback.b();
                    }
                }
            }
        });
    }

    public void a(String url) {
        webView.loadUrl(url);
    }

    /**
     * Shows or hides the page's scroll bars.
     */
    public void a(boolean scrollBars) {
        webView.setVerticalScrollBarEnabled(scrollBars);
        webView.setHorizontalScrollBarEnabled(scrollBars);
    }

    public void b(boolean dark) {
        if (Build.VERSION.SDK_INT >= 29) {
            webView.getSettings().setForceDark(dark ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    public void a(a_2 scene) {
        this.scene = scene;
    }

    public void a(b callback) {
        this.callback = callback;
    }

    private class PageBridge {
        @JavascriptInterface
        public void closeFloatWindow(final int caller) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.a(caller);
                    }
                }
            });
        }
    }
}

package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 悬浮窗面板里的网页容器：包着一个 WebView。
 */
public class FloatWindowWebView extends FrameLayout {
    private WebView webView;

    public FloatWindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The page view itself.
     */
    public WebView b() {
        return webView;
    }

    /**
     * Lays the page out again after the container's size changed.
     */
    public void h() {
        webView.requestLayout();
    }

    /**
     * Frees the page; the container is not used afterwards.
     */
    public void k() {
        removeView(webView);
        webView.destroy();
    }
}

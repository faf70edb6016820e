package com.tencent.ysdk.shell.framework.web.browser;

/**
 * Builds the page controller of a web container.
 */
public class f {

    /**
     * @param type 1: the float menu panel
     */
    public static e a(int type, FloatWindowWebView container) {
        return new e(container);
    }
}

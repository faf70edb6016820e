package com.tencent.ysdk.shell.framework.request;

import app.storage.util.SafeJsonObject;

/**
 * Base of the shell server's replies: a = ret, b = errcode, c = msg.
 */
public class g {
    public int a = -1;
    public int b = 0;
    public String c = "";

    /** A failed request. */
    public void a(int ret, String msg) {
        a = ret;
        b = ret;
        c = msg;
    }

    /** A reply: the subclass parses it in b(json). */
    public void a(int ret, SafeJsonObject json) {
        a = ret;
        b(json);
    }

    /** Reads ret, errcode and msg of a reply. */
    public void a(SafeJsonObject json) {
        if (json == null) {
            return;
        }
        a = json.optInt("ret", a);
        b = json.optInt("errcode", 0);
        c = json.optString("msg", "");
    }

    public void b(SafeJsonObject json) {
        a(json);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ret=" + a + ", errcode=" + b + ", msg=" + c + "}";
    }
}

package com.tencent.ysdk.framework.common;

/** Stand-in for the platform SDK's login platform enum (public API). */
public enum ePlatform {
    None(0, ""), QQ(1, "qq_m"), WX(2, "wechat"), Guest(3, "guest");

    private final int value;
    private final String pf;

    ePlatform(int value, String pf) {
        this.value = value;
        this.pf = pf;
    }

    public int val() {
        return value;
    }

    public String pfStr() {
        return pf;
    }

    public static ePlatform getEnum(int value) {
        for (ePlatform p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return None;
    }
}

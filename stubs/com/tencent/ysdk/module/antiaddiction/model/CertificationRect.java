package com.tencent.ysdk.module.antiaddiction.model;

/** Stand-in for the platform SDK's real-name query result (public API). */
public class CertificationRect {
    public int ret;
    public String msg = "";
    public int isRealName;
    public int adultType;

    public CertificationRect(int isRealName, int adultType) {
        this.isRealName = isRealName;
        this.adultType = adultType;
    }

    public CertificationRect(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}

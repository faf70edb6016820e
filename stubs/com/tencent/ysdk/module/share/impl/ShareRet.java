package com.tencent.ysdk.module.share.impl;

/** Stand-in for the platform SDK's share result (public API). */
public class ShareRet {
    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeline
    }

    public ShareType shareType;
    public boolean isFromCap;
    public int retCode;
    public String retMsg = "";
    public String extInfo = "";
}

package com.tencent.ysdk.module.user;

/** Stand-in for the platform SDK's wake-up result (public API). */
public class WakeupRet {
    public int flag;
    public int platform;
    public String open_id = "";
    public String ext_info = "";
}

package com.tencent.ysdk.module.user;

/** Stand-in for the platform SDK's login token (public API). */
public class UserToken {
    public int type;
    public String value = "";
    public long expiration;
}

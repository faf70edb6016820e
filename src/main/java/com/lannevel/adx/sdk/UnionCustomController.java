package com.lannevel.adx.sdk;

/**
 * 宿主交给 SDK 的定制回调
 */
public abstract class UnionCustomController {

    /** 设备指纹 SDK 的设备 id */
    public abstract String getDevSmid();

    /** 某个广告 SDK 初始化完成 */
    public void onInitEnd(String source) {
    }
}

package com.lannevel.adx.sdk.base;

/**
 * 信息流模板广告的尺寸开关
 */
public final class AdConstant {

    /** 宽度铺满 */
    public static boolean isAdFullWidth = false;
    /** 高度自适应 */
    public static boolean isAdAutoHeight = true;
}

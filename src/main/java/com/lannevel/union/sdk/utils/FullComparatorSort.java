package com.lannevel.union.sdk.utils;

/**
 * 全屏视频缓存按cpm从高到低排序（同ComparatorSort）
 */
public class FullComparatorSort extends ComparatorSort {
}

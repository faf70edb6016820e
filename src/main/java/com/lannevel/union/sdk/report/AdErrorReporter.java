package com.lannevel.union.sdk.report;

import com.lannevel.union.sdk.UnionAdSlot;

/**
 * 缓存/预加载请求的广告错误上报，统一走 AdEventReporter.reportError
 */
public class AdErrorReporter {

    public static void reportError(UnionAdSlot unionAdSlot, String sourceName, int errorCode, String errorMsg) {
        AdEventReporter.reportError(unionAdSlot, sourceName, errorCode, errorMsg);
    }

    public static void reportErrorBySlotId(long slotId, String sourceName, int errorCode, String errorMsg) {
        AdEventReporter.reportErrorBySlotId(slotId, sourceName, errorCode, errorMsg);
    }
}

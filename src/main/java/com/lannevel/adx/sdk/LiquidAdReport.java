/*
 * Declares a single callback that reports an ad impression for a slot.
 */
package com.lannevel.adx.sdk;

public interface LiquidAdReport {
    void reportAdImpress(String campId, String using, String accountId, String slotId, boolean isHuzhongReport);
}

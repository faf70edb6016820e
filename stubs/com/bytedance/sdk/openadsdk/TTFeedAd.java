// Stand-in for the Pangle (ByteDance) ad SDK's TTFeedAd: a loaded self-render feed ad.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends StandInAd {
    TTFeedAd(String codeId) {
        super(codeId);
    }
}

// Stand-in for the Pangle (ByteDance) ad SDK's TTDrawFeedAd: a loaded self-render draw (vertical video) ad.
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(String codeId) {
        super(codeId);
    }
}

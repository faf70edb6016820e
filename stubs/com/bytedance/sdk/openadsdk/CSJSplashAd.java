// Stand-in for the Pangle (ByteDance) ad SDK's CSJSplashAd: a loaded splash ad with its price and
// request id; it remembers the bidding notices it gets.
package com.bytedance.sdk.openadsdk;

public class CSJSplashAd extends StandInAd {
    CSJSplashAd(String codeId) {
        super(codeId);
    }
}

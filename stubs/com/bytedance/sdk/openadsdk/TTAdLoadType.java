// Stand-in for the Pangle (ByteDance) ad SDK's TTAdLoadType: whether a load is a preload or a load to show.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD, LOAD
}

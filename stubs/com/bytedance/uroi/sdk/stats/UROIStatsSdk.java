// Stand-in for the ByteDance U-ROI ad statistics SDK's UROIStatsSdk: init succeeds; the ad events it
// gets are remembered (not sent).
package com.bytedance.uroi.sdk.stats;

import android.content.Context;

import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;

import java.util.ArrayList;
import java.util.List;

public class UROIStatsSdk {
    public static final List<UROIAdEvent> events = new ArrayList<>();

    public static void init(Context context, String appId) {
    }

    public static void openDebug(boolean debug) {
    }

    public static void onAdEvent(UROIAdEvent event) {
        events.add(event);
    }
}

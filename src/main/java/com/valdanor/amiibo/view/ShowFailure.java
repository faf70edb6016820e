package com.valdanor.amiibo.view;

import com.valdanor.amiibo.CloseType;
import com.valdanor.amiibo.rewardvideo.RewardVideoShowListener;

/**
 * Ends a reward ad whose page could not show it: its listener is told the ad closed.
 */
public class ShowFailure {
    public static void close(RewardVideoShowListener listener) {
        listener.onADClose(CloseType.FAILED);
    }
}

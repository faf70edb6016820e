package com.valdanor.amiibo.view;

import com.valdanor.amiibo.CloseType;
import com.valdanor.amiibo.rewardvideo.u1c64;

/**
 * Ends a reward ad whose page could not show it: its listener is told the ad closed.
 */
public class u519_2 {
    public static void ԙ(u1c64 listener) {
        listener.ԙ(CloseType.FAILED);
    }
}

package com.g.report;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

/**
 * The app's channel: the shell config's CHANNEL.
 */
public class ChannelUtil {
    public static String getChannelName(Context context) {
        return d.k().f();
    }
}

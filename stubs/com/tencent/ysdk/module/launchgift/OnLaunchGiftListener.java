// Stand-in for the platform SDK's public launch-gift listener type (com.tencent.ysdk.module.launchgift).
package com.tencent.ysdk.module.launchgift;

public interface OnLaunchGiftListener {
}

/*
 * Notch interceptor that takes its detector from NotchDetectorFactory.getDetector and keeps edge
 * mode off, so every clamp keeps symmetric margins.
 */
package app.icon.interceptor;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.d;

import app.network.notch.NotchDetector;
import app.network.notch.NotchDetectorFactory;

public class BubbleShowTask extends AbstractIconInterceptor {

    @Override
    protected NotchDetector getNotchInfo() {
        return NotchDetectorFactory.getDetector();
    }

    public BubbleShowTask(@NonNull d sdkHost) {
        super(sdkHost);
    }
}

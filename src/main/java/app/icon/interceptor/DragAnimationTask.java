/*
 * Notch interceptor using the factory's default detector with edge mode on. When not moving, its
 * clamping depends on the notch's side and whether the icon overlaps the notch.
 */
package app.icon.interceptor;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.d;

import app.network.notch.NotchDetector;
import app.network.notch.NotchDetectorFactory;

public class DragAnimationTask extends AbstractIconInterceptor {

    public DragAnimationTask(@NonNull d sdkHost) {
        super(sdkHost);
    }

    @Override
    protected boolean isEdgeEnabled() {
        return true;
    }

    @Override
    protected NotchDetector getNotchInfo() {
        return NotchDetectorFactory.getDefaultDetector();
    }
}

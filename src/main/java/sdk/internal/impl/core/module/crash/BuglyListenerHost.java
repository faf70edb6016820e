package sdk.internal.impl.core.module.crash;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * Takes the game's listener that supplies extra crash data.
 */
public interface BuglyListenerHost {
    void setBuglyListener(BuglyListener listener);
}

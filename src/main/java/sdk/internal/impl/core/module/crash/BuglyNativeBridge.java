package sdk.internal.impl.core.module.crash;

/**
 * Extra crash data from the game's native side; without the native library the calls throw
 * UnsatisfiedLinkError, which the crash module handles.
 */
public class BuglyNativeBridge {
    public static native String getExtMessage();

    public static native byte[] getExtData();
}

package com.tencent.ysdk.module.bugly;

/** Stand-in for the platform SDK's crash-extras callback (public API). */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}

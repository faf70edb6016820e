package com.tencent.ysdk.module.user;

/** Stand-in for the platform SDK's user callback (public API). */
public interface UserListener extends UserRelationListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);
}

package com.tencent.ysdk.module.user;

/** Stand-in for the platform SDK's relation callback (public API). */
public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}

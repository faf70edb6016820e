package com.tencent.ysdk.module.antiaddiction.listener;

/** Stand-in for the platform SDK's real-name window callback (public API). */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}

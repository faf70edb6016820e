package com.tencent.ysdk.module.pay;

/** Stand-in for the platform SDK's pay callback (public API). */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}

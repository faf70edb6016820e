package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;

/** Stand-in for the platform SDK's real-name query callback (public API). */
public interface QueryCertificationCallback {
    void onResult(CertificationRect rect);
}

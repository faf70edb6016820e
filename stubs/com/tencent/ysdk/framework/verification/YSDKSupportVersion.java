package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the platform SDK's API-version annotation. */
@Retention(RetentionPolicy.RUNTIME)
public @interface YSDKSupportVersion {
    String value();
}

package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

/** Stand-in for the platform SDK's share callback (public API). */
public interface ShareCallBack {
    void onSuccess(ShareRet ret);

    void onError(ShareRet ret);

    void onCancel(ShareRet ret);
}

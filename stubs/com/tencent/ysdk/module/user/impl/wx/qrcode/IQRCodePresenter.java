package com.tencent.ysdk.module.user.impl.wx.qrcode;

/** Stand-in for the platform SDK's WeChat QR-login presenter interface. */
public interface IQRCodePresenter {
    void auth();

    void endAuth();

    void responseAuthCancel();
}

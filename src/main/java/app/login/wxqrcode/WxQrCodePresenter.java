package app.login.wxqrcode;

import android.app.Activity;

import com.tencent.ysdk.module.user.impl.wx.qrcode.IQRCodePresenter;

import java.util.Map;

import app.storage.file.Logger;

public class WxQrCodePresenter implements IQRCodePresenter
{
    private QrLoadingView loadingView;
    private QrCodeRequester requester;

    private Activity activity;

    public static WxQrCodePresenter create(Activity activity)
    {
        return new WxQrCodePresenter(activity);
    }

    public WxQrCodePresenter(Activity activity)
    {
        this.activity = activity;
        loadingView = new QrLoadingView(this);
        requester = new QrCodeRequester(this);
    }

    private void requestQrCodeParam()
    {
        Logger.info("QRCode", "QRAuth requestQRCodeParam");
        requester.fetchQrCode(new QrCodeRequester.QrCodeListener() {
            @Override
            public void onSuccess(String openId, String accessToken, String refreshToken, String unionId, String scope) {
                Logger.info("YSDK_LOGIN_WX", "wx request qr succ");
                requestQrCode(openId, accessToken, refreshToken, unionId, scope);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", 0, "", null, System.currentTimeMillis(), true);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.info("YSDK_LOGIN_WX", "wx request qr fail " + errCode + " , msg " + errMsg);
                loadingView.hide();
                Logger.error("QRCode", "ErrCode: " + errCode + " Err:" + errMsg);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", errCode, errMsg, null, System.currentTimeMillis(), true);
            }
        });
    }
    private void requestQrCode(String openId, String accessToken, String refreshToken, String unionId, String scope)
    {
        Logger.info("QRCode", "QRAuth requestQRCode");
        Logger.info("YSDK_LOGIN_WX", "wx auth");
    }
    protected void reportEvent(String eventCode, String message, int resCode, String resMsg, Map attrMap, long costTime, boolean isSucc)
    {
    }


    @Override
    public void auth() {
        Logger.info("QRCode", "QRAuth Start");
        Logger.info("YSDK_LOGIN_WX", "wx qr auth");
        try {
            loadingView.show();
            requestQrCodeParam();
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START", "", 0, "", null, System.currentTimeMillis(), true);
        }catch (Exception exception){
            exception.printStackTrace();
//错误码：-1000
//错误描述：微信扫码登录失败，报错信息：Native Exception
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START", "", -1000, "Native Exception", null, System.currentTimeMillis(), true);
        }
    }

    @Override
    public void endAuth() {
        Logger.info("QRCode", "QRAuth Stop");
    }

    @Override
    public void responseAuthCancel() {
        Logger.info("QRCode", "QRAuth responseAuthCancel");
    }

    public Activity getActivity() {
        return activity;
    }
}

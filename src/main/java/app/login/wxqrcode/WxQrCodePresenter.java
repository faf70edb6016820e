/*
 * Drives the WX QR sign-in screen for one activity. auth shows the loading view and asks
 * QrCodeRequester for an authorization. On success, the tokens are saved to WxLoginStore as a
 * WxLoginInfo and the activity finishes. On failure, a failure UserLoginRet goes to LoginManager
 * and the activity also finishes. Start, success and failure are each reported through
 * CrashReporter with platform WX.
 */
package app.login.wxqrcode;

import android.app.Activity;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.qrcode.IQRCodePresenter;

import java.util.Map;

import app.login.LoginManager;
import app.report.CrashReporter;
import app.report.ReportChannel;
import app.sdk.core.module.cloud.service.account.wx.WxLoginInfo;
import app.sdk.core.module.cloud.service.account.wx.WxLoginStore;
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
        // QrLoadingView reads views from the activity at this point, so the activity's layout must
        // already be in place.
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
                // The success event is reported after requestQrCode has already finished the
                // activity.
                requestQrCode(openId, accessToken, refreshToken, unionId, scope);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", 0, "", null, System.currentTimeMillis(), true);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.info("YSDK_LOGIN_WX", "wx request qr fail " + errCode + " , msg " + errMsg);
                loadingView.hide();
                Logger.error("QRCode", "ErrCode: " + errCode + " Err:" + errMsg);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", errCode, errMsg, null, System.currentTimeMillis(), true);
                // The failure result carries ret 1 and the requester's error code as its flag, so
                // LoginManager sees the same code the event reports.
                UserLoginRet ret = new UserLoginRet();
                ret.ret = 1;
                ret.flag = errCode;
                ret.msg = errMsg;
                ret.platform = ePlatform.WX.val();
                LoginManager.getInstance().notifyResult(ret);
                activity.finish();
            }
        });
    }
    private void requestQrCode(String openId, String accessToken, String refreshToken, String unionId, String scope)
    {
        Logger.info("QRCode", "QRAuth requestQRCode");
        Logger.info("YSDK_LOGIN_WX", "wx auth");
        WxLoginInfo info = new WxLoginInfo();
        info.open_id = openId;
        info.access_token = accessToken;
        info.refresh_token = refreshToken;
        // The creation time is in milliseconds, and the stored lifetime is the fixed 3600 × 2 =
        // 7200, not a value from the response.
        info.create_timestamp = System.currentTimeMillis();
        info.expires_in = 3600L * 2;
        WxLoginStore.getInstance().save(info);
        loadingView.hide();
        activity.finish();
    }
    /**
     * The message argument goes last in the CrashReporter call, and the platform is always WX.
     */
    protected void reportEvent(String eventCode, String message, int resCode, String resMsg, Map attrMap, long costTime, boolean realTime)
    {
        CrashReporter.reportEvent(eventCode, resCode, resMsg, ePlatform.WX.val(), "", attrMap, costTime, realTime, ReportChannel.Default, message);
    }


    @Override
    public void auth() {
        Logger.info("QRCode", "QRAuth Start");
        Logger.info("YSDK_LOGIN_WX", "wx qr auth");
        // Only the synchronous part is covered: errors raised later inside the requester callbacks
        // are not caught here. A caught exception is reported with code -1000.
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

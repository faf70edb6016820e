/*
 * Sends a WX authorization request through the SDK request queue and relays the reply to one
 * QrCodeListener. fetchQrCode stores the listener, builds a WxAuthRequest with a random nonce and
 * a timestamp in seconds, then enqueues it. AuthCallback casts the reply and picks success or
 * error from its a field.
 */
package app.login.wxqrcode;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

import java.security.SecureRandom;

import app.storage.file.Logger;
import app.login.wx.request.WxAuthRequest;
import app.login.wx.request.WxAuthResponse;

public class QrCodeRequester {
    /**
     * Shared with AuthCallback and replaced on each fetch. The callback reads it only when the
     * reply arrives, so a later fetch also receives replies to earlier ones.
     */
    private QrCodeListener listener;

    public QrCodeRequester(WxQrCodePresenter presenter) {
    }

    private class AuthCallback implements h {
        @Override
        public void a(Object obj) {
            // The reply must be a WxAuthResponse, or the cast throws.
            WxAuthResponse response = (WxAuthResponse) obj;
            onAuthResult(response);
        }

        public void onAuthResult(WxAuthResponse result) {
            Logger.info("QRCode", result.toString());
            // Zero in a means success with the token fields; any other value passes b and c on as
            // the error code and message.
            if (result.a == 0) {
                // 调用成功
                listener.onSuccess(result.openId, result.accessToken, result.refreshToken, result.unionId, result.scope);
            } else {
                // 调用失败
                listener.onError(result.b, result.c);
            }
        }
    }

    public void fetchQrCode(QrCodeListener listener){
        this.listener = listener;
        String appId = d.k().q();
        String appSecret = d.k().n();
        String scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        // A signed random long as a decimal string, so it may start with a minus sign.
        String nonce = String.valueOf(new SecureRandom().nextLong());
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        h callback = new AuthCallback();
        WxAuthRequest request = new WxAuthRequest(appId, appSecret, scope, nonce, timeStamp, callback);
        k.a().a(request);
    }

    public interface QrCodeListener{
        void onSuccess(String openId, String accessToken, String refreshToken, String unionId, String scope);

        void onError(int errCode, String errMsg);
    }
}

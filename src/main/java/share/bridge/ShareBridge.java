/*
 * Turns share requests into WeChat or QQ SDK calls and reports each outcome as a ShareRet to a
 * single registered ShareCallBack. WeChat image shares wrap the Bitmap directly. QQ and QZone
 * image shares first write it as a PNG in the cache directory and pass that path. A WeChat answer
 * arrives after sendToWX has returned, so sendToWX keeps the share type and extInfo in fields for
 * checkWXCallBack to use. QQ answers go to a listener that has captured them. Every path ends in
 * deliver, which stamps and clears the capture flag and picks onSuccess, onCancel or onError from
 * the return code.
 */
package share.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.d;

import java.io.File;
import java.io.FileOutputStream;

import app.sdk.framework.core.module.GameModule;
import app.storage.file.Logger;
import sdk.plugin.internal.core.module.share.ShareApi;

/**
 * The share module ("share"): WeChat shares go through the WeChat open SDK (the answer comes back
 * through checkWXCallBack from the WeChat entry Activity, or at once when WeChat can't take
 * it), QQ and QZone shares through the QQ SDK; each result reaches the registered callback.
 */
public class ShareBridge extends GameModule implements ShareApi {
    {
        name = "share";
    }

    /**
     * The only receiver of results: regShareCallBack replaces any earlier one, and while it is
     * null deliver still runs but drops every result.
     */
    private ShareCallBack callBack;
    private IScreenImageCapturer screenCapturer;
    /**
     * Set only by captureScreen and cleared by each deliver and by reset, so only the first result
     * after a capture carries isFromCap = true.
     */
    private boolean fromCapture;
    /**
     * Holds the type of the most recent WeChat share, not a queue. A second WeChat share made
     * before the first is answered overwrites this field and wxExtInfo, so the first answer is
     * reported with the second share's type and extInfo.
     */
    private ShareRet.ShareType wxShareType;
    private String wxExtInfo;

    @Override
    public void setScreenCapturer(IScreenImageCapturer screenCapturer) {
        this.screenCapturer = screenCapturer;
    }

    /** Shares to WeChat friends. */
    @Override
    public void share(Bitmap bitmap, String description, String extInfo, String layout) {
        shareToWXFriend(bitmap, description, extInfo, layout);
    }

    /** Shares a picture of the current screen. */
    @Override
    public void captureScreen() {
        Activity activity = d.k().b();
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of 0, which a decor view has before
        // layout; Math.max turns such a 0x0 view into a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Must be set before share: when WeChat can't take the request, deliver runs inside this
        // share call and reads the flag at once.
        fromCapture = true;
        share(bitmap, "", "", "");
    }

    @Override
    public void shareToWXFriend(Bitmap bitmap, String description, String extInfo, String layout) {
        // Image shares pass a null title; sendToWX sets title, description and messageExt on the
        // message itself, so these calls only pick the media object and the scene.
        sendToWX(new WXMediaMessage(new WXImageObject(bitmap)), null, description, extInfo, false);
    }

    @Override
    public void shareToWXTimeline(Bitmap bitmap, String description, String extInfo, String layout) {
        sendToWX(new WXMediaMessage(new WXImageObject(bitmap)), null, description, extInfo, true);
    }

    @Override
    public void shareToQZone(Bitmap bitmap, String description, String extInfo, String layout) {
        // The bitmap is written to disk before the QQ SDK is called; the params Bundle carries
        // only the file path and the summary.
        sendToQQ(imageParams(bitmap, description), extInfo, true);
    }

    @Override
    public void shareToQQFriend(Bitmap bitmap, String description, String extInfo, String layout) {
        sendToQQ(imageParams(bitmap, description), extInfo, false);
    }

    @Override
    public void shareURLToWXFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = pageURL;
        sendToWX(new WXMediaMessage(page), title, description, extInfo, false);
    }

    @Override
    public void shareURLToWXTimeline(String thumbURL, String pageURL, String title, String description, String extInfo) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = pageURL;
        sendToWX(new WXMediaMessage(page), title, description, extInfo, true);
    }

    @Override
    public void shareURLToQZone(String thumbURL, String pageURL, String title, String description, String extInfo) {
        sendToQQ(urlParams(thumbURL, pageURL, title, description), extInfo, true);
    }

    @Override
    public void shareURLToQQFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
        sendToQQ(urlParams(thumbURL, pageURL, title, description), extInfo, false);
    }

    public class ShareOptions{

    }

    @Override
    public void regShareCallBack(ShareCallBack shareCallBack) {
        callBack = shareCallBack;
    }

    /** The WeChat entry Activity's intent: the answer to the last WeChat share. */
    @Override
    public boolean checkWXCallBack(Intent intent) {
        // Returns what the WeChat SDK's handleIntent returns. onResp does not look at
        // resp.transaction, so whichever answer arrives is paired with the type and extInfo stored
        // by the latest sendToWX.
        return wxApi().handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // WeChat's success code 0 leads to onSuccess, ERR_USER_CANCEL to onCancel, and any
                // other errCode to onError.
                deliver(wxShareType, resp.errCode, resp.errStr, wxExtInfo);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes; nothing is passed on from here.
        Logger.i("YSDK_SHARE", "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void reset() {
        // wxShareType and wxExtInfo are left as they are; only the callback and the capture flag
        // are cleared.
        callBack = null;
        fromCapture = false;
    }

    private IWXAPI wxApi() {
        // Builds a new IWXAPI on each call with signature checking on, so sendToWX and
        // checkWXCallBack each work on their own instance.
        return WXAPIFactory.createWXAPI(d.k().e(), d.k().q(), true);
    }

    private void sendToWX(WXMediaMessage message, String title, String description, String extInfo, boolean timeline) {
        message.title = title;
        message.description = description;
        message.messageExt = extInfo;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "share" followed by the current time in milliseconds, so two shares
        // made in the same millisecond get the same value.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Both fields are stored before sending so that the failure report below and a later
        // onResp both see this share's values.
        wxShareType = timeline ? ShareRet.ShareType.WXTimeline : ShareRet.ShareType.WXFriend;
        wxExtInfo = extInfo;
        IWXAPI api = wxApi();
        // Short-circuits: sendReq is never tried when WeChat isn't installed. Either failure
        // reports ERR_UNSUPPORT at once, which deliver routes to onError because it is neither 0
        // nor the cancel code.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            deliver(wxShareType, BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat can't share", extInfo);
        }
    }

    /**
     * Builds the Bundle for URL shares to QQ and QZone; the thumbnail is passed by URL and is not
     * downloaded here.
     */
    private Bundle urlParams(String thumbURL, String pageURL, String title, String description) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", pageURL);
        params.putString("imageUrl", thumbURL);
        return params;
    }

    private Bundle imageParams(Bitmap bitmap, String description) {
        Bundle params = new Bundle();
        params.putString("summary", description);
        // Uses one fixed file name, so each image share overwrites the file left by the previous
        // one.
        File file = new File(d.k().e().getCacheDir(), "ysdk_share.png");
        // try-with-resources closes the stream whether or not compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Runs even when compress returns false, since that result is not checked. If an
            // exception is thrown first, for example a NullPointerException from a null bitmap, it
            // is only logged and the Bundle goes out with just the summary.
            params.putString("imageLocalUrl", file.getAbsolutePath());
        } catch (Exception e) {
            Logger.e("YSDK_SHARE", e);
        }
        return params;
    }

    private void sendToQQ(Bundle params, final String extInfo, boolean qzone) {
        // The type is captured by the listener, unlike WeChat's field, so overlapping QQ and QZone
        // shares each report their own type.
        final ShareRet.ShareType type = qzone ? ShareRet.ShareType.QZone : ShareRet.ShareType.QQFriend;
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The response object is ignored; any completion counts as success with code 0.
                deliver(type, 0, "", extInfo);
            }

            @Override
            public void onError(UiError error) {
                // QQ error codes go through deliver unchanged, so a UiError code of 0 would reach
                // onSuccess and one equal to ERR_USER_CANCEL would reach onCancel.
                deliver(type, error.errorCode, error.errorMessage, extInfo);
            }

            @Override
            public void onCancel() {
                // A QQ cancel is given WeChat's ERR_USER_CANCEL code because deliver tells
                // outcomes apart only by that shared set of codes.
                deliver(type, BaseResp.ErrCode.ERR_USER_CANCEL, "cancel", extInfo);
            }
        };
        Tencent tencent = Tencent.createInstance(d.k().n(), d.k().e());
        if (qzone) {
            tencent.shareToQzone(d.k().b(), params, listener);
        } else {
            tencent.shareToQQ(d.k().b(), params, listener);
        }
    }

    private void deliver(ShareRet.ShareType type, int retCode, String retMsg, String extInfo) {
        ShareRet ret = new ShareRet();
        ret.shareType = type;
        ret.isFromCap = fromCapture;
        ret.retCode = retCode;
        ret.retMsg = retMsg;
        ret.extInfo = extInfo;
        // The flag is cleared before the null check, so a result that arrives with no callback
        // registered still uses up the capture mark.
        fromCapture = false;
        if (callBack == null) {
            return;
        }
        if (retCode == 0) {
            callBack.onSuccess(ret);
        } else if (retCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callBack.onCancel(ret);
        } else {
            callBack.onError(ret);
        }
    }
}

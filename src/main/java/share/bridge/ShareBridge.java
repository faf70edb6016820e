package share.bridge;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

import app.sdk.framework.core.module.GameModule;
import sdk.plugin.internal.core.module.share.ShareApi;

public class ShareBridge extends GameModule implements ShareApi {
    {
        name = "share";
    }

    @Override
    public void setScreenCapturer(IScreenImageCapturer screenCapturer) {
    }

    @Override
    public void share(Bitmap bitmap, String description, String extInfo, String layout) {

    }

    @Override
    public void captureScreen() {
    }

    @Override
    public void shareToWXFriend(Bitmap bitmap, String description, String extInfo, String layout) {
    }

    @Override
    public void shareToWXTimeline(Bitmap bitmap, String description, String extInfo, String layout) {
    }

    @Override
    public void shareToQZone(Bitmap bitmap, String description, String extInfo, String layout) {
    }

    @Override
    public void shareToQQFriend(Bitmap bitmap, String description, String extInfo, String layout) {
    }

    @Override
    public void shareURLToWXFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
    }

    @Override
    public void shareURLToWXTimeline(String thumbURL, String pageURL, String title, String description, String extInfo) {
    }

    @Override
    public void shareURLToQZone(String thumbURL, String pageURL, String title, String description, String extInfo) {
    }

    @Override
    public void shareURLToQQFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
    }

    public class ShareOptions{

    }

    @Override
    public void regShareCallBack(ShareCallBack shareCallBack) {
    }

    @Override
    public boolean checkWXCallBack(Intent intent) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void reset() {
    }
}

package sdk.plugin.internal.core.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * The share module's API (module "share").
 */
public interface ShareApi {
    void setScreenCapturer(IScreenImageCapturer screenCapturer);

    void share(Bitmap bitmap, String description, String extInfo, String layout);

    void captureScreen();

    void shareToWXFriend(Bitmap bitmap, String description, String extInfo, String layout);

    void shareToWXTimeline(Bitmap bitmap, String description, String extInfo, String layout);

    void shareToQZone(Bitmap bitmap, String description, String extInfo, String layout);

    void shareToQQFriend(Bitmap bitmap, String description, String extInfo, String layout);

    void shareURLToWXFriend(String thumbURL, String pageURL, String title, String description, String extInfo);

    void shareURLToWXTimeline(String thumbURL, String pageURL, String title, String description, String extInfo);

    void shareURLToQZone(String thumbURL, String pageURL, String title, String description, String extInfo);

    void shareURLToQQFriend(String thumbURL, String pageURL, String title, String description, String extInfo);

    void regShareCallBack(ShareCallBack shareCallBack);

    boolean checkWXCallBack(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void reset();
}

// Stand-in for the Baidu Mobads SDK's native (feed) ad loader: a load answers on the main looper
// with one ad of the unit, or onNoAd when the unit id is empty.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String unitId;

    public BaiduNativeManager(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        BaiduAd.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onNoAd(-1, "empty unit id");
            } else {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse(unitId)));
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int reason, String message);

        void onNoAd(int reason, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}

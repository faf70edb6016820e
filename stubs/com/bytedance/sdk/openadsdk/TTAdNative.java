// Stand-in for the Pangle (ByteDance) ad SDK's TTAdNative: each load answers on the main looper with
// ads made for the slot's code id (as many as its ad count), firing the load callbacks in the SDK's
// order, or onError when the code id is empty. No network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

public class TTAdNative {
    private static final int ERROR_NO_CODE_ID = 40000;
    private static final String MSG_NO_CODE_ID = "code id is empty";

    private final Context context;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Posts onAds with the slot's ads, or onError when the slot has no code id. */
    private static <T> void answer(AdSlot slot, Function<String, T> make, Consumer<List<T>> onAds, BiConsumer<Integer, String> onError) {
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            StandInAd.post(() -> onError.accept(ERROR_NO_CODE_ID, MSG_NO_CODE_ID), 0);
            return;
        }
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
            ads.add(make.apply(slot.getCodeId()));
        }
        StandInAd.post(() -> onAds.accept(ads), 0);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, id -> new TTNativeExpressAd(context, id), listener::onNativeExpressAdLoad, listener::onError);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        answer(slot, TTDrawFeedAd::new, listener::onDrawFeedAdLoad, listener::onError);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(slot, TTFeedAd::new, listener::onFeedAdLoad, listener::onError);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, TTFullScreenVideoAd::new, ads -> {
            listener.onFullScreenVideoAdLoad(ads.get(0));
            listener.onFullScreenVideoCached(ads.get(0));
        }, listener::onError);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, TTRewardVideoAd::new, ads -> {
            listener.onRewardVideoAdLoad(ads.get(0));
            listener.onRewardVideoCached(ads.get(0));
        }, listener::onError);
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        answer(slot, CSJSplashAd::new, ads -> {
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(ads.get(0));
        }, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)));
    }
}

package com.lannevel.adx.sdk.download;

import android.app.Activity;
import android.content.Intent;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动 ADX 激励视频播放页；广告加载后以 uuid 登记，播放页据此找到广告
 */
public final class RewardVideoLauncher {

    static final String EXTRA_UUID = "uuid";
    static final String EXTRA_ORIENTATION = "orientation";
    static final String EXTRA_NO_NETWORK = "playWithoutNetwork";
    private static final Map<String, LiquidRewardVideoAd> ADS = new ConcurrentHashMap<>();

    /** 加载成功后登记广告 */
    public static void register(LiquidRewardVideoAd ad) {
        if (ad != null && ad.getUuid() != null) {
            ADS.put(ad.getUuid(), ad);
        }
    }

    static LiquidRewardVideoAd get(String uuid) {
        return uuid != null ? ADS.get(uuid) : null;
    }

    static void remove(String uuid) {
        if (uuid != null) {
            ADS.remove(uuid);
        }
    }

    public static void launch(Activity activity, int orientation, String uuid, boolean playWithoutNetwork) {
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra(EXTRA_UUID, uuid);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_NO_NETWORK, playWithoutNetwork);
        activity.startActivity(intent);
    }
}

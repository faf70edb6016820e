package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

/**
 * 累计视频广告的展示次数
 */
public class UnionRewardAdCountUtils {
    private static final String KEY_REWARD_AD_COUNT = "union_reward_ad_count";

    public static synchronized void addRewardAdCount() {
        if (AdTool.getAdTool().getContext() == null) {
            return;
        }
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
        helper.putLong(KEY_REWARD_AD_COUNT, helper.getLong(KEY_REWARD_AD_COUNT, 0L) + 1);
    }
}

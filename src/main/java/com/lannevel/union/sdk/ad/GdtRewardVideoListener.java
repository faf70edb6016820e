package com.lannevel.union.sdk.ad;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * 广点通激励视频的回调：自带一个包装该广告的 UnionRewardVideoAdImpl，加载成功后把它交给业务方
 */
public abstract class GdtRewardVideoListener implements RewardVideoADListener {
    protected UnionRewardVideoAdImpl adInfo = new UnionRewardVideoAdImpl((AdInfoModel) null, "gdt");
    // 下载类广告的点击只上报一次下载开始
    protected boolean rewarded;

    public UnionRewardVideoAdImpl getAdInfo() {
        return adInfo;
    }
}

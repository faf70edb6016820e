/*
 * Declares the contract that ad strategies implement: pick a fallback network from a position id,
 * send the request, report completion, and receive reward-video and error callbacks.
 */
package com.lannevel.union.sdk.strategy;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public interface AdStrategy {
    // 选择补余渠道并发起请求
    void loadAd(String posId);
    // 广告请求接口
    void requestAd(String adFlag, String posValue);
    // 广告位数据请求+补缺完成标识
    boolean isLoaded();
    void release();

    // 回调-有奖励激励视频广告准备完成
    void onRewardVideoReady(List<String> caches, UnionRewardVideoAd nextAd);

    // 报错
    void onError(String errorMsg);
}

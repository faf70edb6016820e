package com.lannevel.union.sdk;

/**
 * 广告配置拉取结果
 */
public interface UnionConfigBackListener {

    void onSuccess(long sidN, long sidF);

    void onFailed();
}

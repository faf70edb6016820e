package com.lannevel.adx.sdk.base;

import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

/**
 * ADX 服务器接口（键 "adConfig"）
 */
public interface AdInterface {

    /** 拉取广告配置 */
    Call getAdConfig(Map<String, String> params);

    /** 上报广告展示（激励计数） */
    Call reportAdImpress(RequestBody body);

    /** 上报打点事件 */
    Call reportEvent(RequestBody body);

    /** 请求 ADX 广告（竞价应答 AdItem） */
    Call getAd(Map<String, String> params);
}

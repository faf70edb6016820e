package com.lannevel.adx.sdk.base;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * ADX 服务器的 http 客户端，地址取自 AdTool 的 baseUrl
 */
public final class HttpHelper {

    private static final HttpHelper INSTANCE = new HttpHelper();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final AdInterface adInterface = new AdInterface() {
        @Override
        public Call getAdConfig(Map<String, String> params) {
            return get("ad/config", params);
        }

        @Override
        public Call reportAdImpress(RequestBody body) {
            return client.newCall(new Request.Builder().url(url("ad/impress")).post(body).build());
        }

        @Override
        public Call reportEvent(RequestBody body) {
            return client.newCall(new Request.Builder().url(url("ad/track")).post(body).build());
        }

        @Override
        public Call getAd(Map<String, String> params) {
            return get("ad/bid", params);
        }
    };

    private Call get(String path, Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return client.newCall(new Request.Builder().url(url.build()).build());
    }

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /** "adConfig"：ADX 服务器接口；没有 baseUrl 时为 null */
    public Object getHttpInterface(String key) {
        if (!"adConfig".equals(key) || TextUtils.isEmpty(AdTool.getAdTool().getBaseUrl())) {
            return null;
        }
        return adInterface;
    }

    private static String url(String path) {
        String base = AdTool.getAdTool().getBaseUrl();
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}

/*
 * Turns OkHttp's callback into a success/failure pair. Transport errors and body-read errors map
 * to code -1, non-2xx responses report their HTTP code and message, and 2xx responses pass along
 * the body text.
 */
package com.lannevel.adx.sdk.base;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 请求结果回调（在网络线程回调）
 */
public abstract class HttpCallback implements Callback {

    public abstract void OnSucceed(String result);

    public abstract void OnFailed(int errCode, String errMsg);

    @Override
    public void onFailure(Call call, IOException e) {
        // String.valueOf turns a null message into the text null.
        OnFailed(-1, String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body;
        try {
            body = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            OnFailed(-1, String.valueOf(e.getMessage()));
            return;
        } finally {
            // The response is closed whether or not reading the body threw. The status checked
            // afterwards comes from the response itself, not from its body.
            response.close();
        }
        if (response.isSuccessful()) {
            OnSucceed(body);
        } else {
            OnFailed(response.code(), response.message());
        }
    }
}

/*
 * Turns a config HTTP response into a RequestHelper.ConfigEntity: the JSON body's "data" string is
 * decrypted with AesUtils, parsed with Gson, and passed with the decrypted text to the listener.
 * Transport errors and processing failures both go to the listener's onError.
 */
package app.device.http;

import android.util.Log;

import app.net.api.BaseHttpCallback;

import c.l.hxantisdk.RequestHelper;
import c.l.o.AesUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ConfigCallback extends BaseHttpCallback {


    public final RequestHelper.ConfigListener listener;

    public ConfigCallback(RequestHelper params, RequestHelper.ConfigListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onError(int e, String message) {
        // With a null listener, errors and results are silently dropped.
        if (listener != null) {
            listener.onError(e, message);
        }
    }

    @Override
    public void onSuccess(String str) {
        try {
            Log.e("HttpCallback", "HttpCallback =====OnSucceed===>" + str);
            JSONObject jsonObject = new JSONObject(str);
            String data = jsonObject.getString("data");
            String result = AesUtils.decrypt(data);
            Log.e("HttpCallback", "HttpCallback =====OnSucceed result=" + result);
            RequestHelper.ConfigEntity config = new Gson().fromJson(result, RequestHelper.ConfigEntity.class);
            if (listener != null) {
                listener.onConfig(config, result);
            }
        } catch (Exception exception) {
            // This catches a missing "data" key, decrypt or Gson failures, and any exception
            // thrown by the listener's onConfig, all reported as -1001.
            if (listener != null) {
                listener.onError(-1001, exception.getMessage());
            }
        }
    }
}

package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdInterface;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 打点上报：每个事件连同参数发往打点服务器（地址同广告配置的 baseUrl）
 */
public final class ReportHandler {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    public static void onEvent(String eventId, Map<String, String> params) {
        send("ad", eventId, params);
    }

    /** 游戏核心数据事件 */
    public static void onCoreEvent(String eventId, Map<String, String> params) {
        send("core", eventId, params);
    }

    private static void send(String type, final String eventId, Map<String, String> params) {
        AdInterface api = (AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig");
        if (api == null) {
            BLogger.d("ReportHandler", "no tracking url, drop " + eventId);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            body.put("event", eventId);
            body.put("device_id", AdTool.getAdTool().getDeviceId());
            body.put("channel", AdTool.getAdTool().getChannel());
            body.put("ts", System.currentTimeMillis());
            body.put("params", params != null ? new JSONObject(params) : new JSONObject());
            api.reportEvent(RequestBody.create(JSON, body.toString())).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String result) {
                    BLogger.d("ReportHandler", eventId + " sent");
                }

                @Override
                public void OnFailed(int errCode, String errMsg) {
                    BLogger.e("ReportHandler", eventId + " failed " + errCode + ":" + errMsg);
                }
            });
        } catch (Exception e) {
            BLogger.e("ReportHandler", "onEvent error:" + e.getMessage());
        }
    }
}

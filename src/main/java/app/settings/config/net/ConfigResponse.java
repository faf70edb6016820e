/*
 * Holds the /conf/get_conf response. When the status is 0 it pulls data.sdk_conf out into
 * configJson; otherwise it logs the failure. ConfigFetcher reads both the raw response and
 * configJson.
 */
package app.settings.config.net;

import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

import com.tencent.ysdk.shell.framework.request.g;

import org.json.JSONObject;

/**
 * /conf/get_conf的回包，即新版配置
 */
public class ConfigResponse extends g {

    private SafeJsonObject response;

    private JSONObject configJson;

    @Override
    public void b(SafeJsonObject resp) {
        response = resp;

        // The status a is checked only after super.a(resp) has processed the response.
        super.a(resp);

        if (a == 0) {
            parseSdkConf(resp);
        } else {
            Logger.e("YSDK_RSP", "PullNewConfigResponse failed: " + resp.toString());
        }
    }

    /**
     * Returns at the first missing level (no response, no "data", no "sdk_conf"), leaving
     * configJson null, which ConfigFetcher treats as no config.
     */
    private void parseSdkConf(SafeJsonObject resp) {
        if (resp == null){
            return;
        }

        if (!resp.has("data")) {
            return;
        }

        JSONObject data = resp.optJSONObject("data");
        if (data == null){
            return;
        }

        if (!data.has("sdk_conf")) {
            return;
        }

        configJson = data.optJSONObject("sdk_conf");
    }

    public SafeJsonObject getResponse() {
        return response;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }
}

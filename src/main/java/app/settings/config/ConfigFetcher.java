/*
 * Pulls the SDK config from /conf/get_conf and passes its sdk_conf section to ConfigResolver.
 * Scene 0 and scene 1 send the same request, and any other type sends nothing. When the response
 * comes back, the handler first records the raw response through f.b(). Only then does it check
 * the status and the config.
 */
package app.settings.config;

import app.settings.config.net.ConfigRequest;
import app.settings.config.net.ConfigResponse;
import base.sdk.shared.core.service.util.SingletonLock;

import com.tencent.ysdk.shell.framework.i.f;
import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfigFetcher {
    private static volatile ConfigFetcher instance = null;

    public static ConfigFetcher getInstance() {
        if (instance == null) {
            synchronized(SingletonLock.class) {
                if (instance == null) {
                    instance = new ConfigFetcher();
                }
            }
        }

        return instance;
    }

    private ConfigFetcher() {

    }

    /**
     * 去后台拉取sdk配置
     * @param type 0: 在sdk初始化的时候拉取； 1: 在登陆的时候拉取
     */
    public void pullConfig(int type) {
        // The type only decides whether to send; it is not added to the request.
        if (type == 0 || type == 1) {
            ConfigResponseHandler handler = new ConfigResponseHandler();
            ConfigRequest request = new ConfigRequest(handler);
            // f.a() runs before the request is queued.
            f.a();
            k.a().a(request);
        }
    }

    private static class ConfigResponseHandler implements h {
        @Override
        public void a(Object obj) {
            handleResponse((ConfigResponse)obj);
        }

        public void handleResponse(ConfigResponse resp) {
            HashMap data = new HashMap();
            // The raw response is recorded even when it failed, and as "" when there is none.
            data.put("response", resp.getResponse() != null ? resp.getResponse().toString() : "");
            f.b(data);

            // Only a status of 0 with a non-null sdk_conf reaches the resolver.
            if (resp.a != 0) {
                return;
            }

            JSONObject config = resp.getConfigJson();
            if (config == null) {
                return;
            }

            new ConfigResolver().resolveConfig(config);
        }
    }
}

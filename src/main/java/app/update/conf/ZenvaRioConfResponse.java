package app.update.conf;

import com.tencent.ysdk.shell.framework.request.g;

import app.storage.util.SafeJsonObject;

/**
 * Reply of the switch pull: sdkConf, a JSON object of switches.
 */
public class ZenvaRioConfResponse extends g {
    public String sdkConf = "";

    @Override
    public void b(SafeJsonObject json) {
        super.a(json);
        if (a == 0) {
            sdkConf = json.optString("sdkConf");
        }
    }
}

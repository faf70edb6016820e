// Stand-in for the ByteDance mobile-security (metasec) SDK's MSManagerUtils: init makes the manager of
// an app id, get returns it (null before init).
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new HashMap<>();

    public static synchronized void init(Context context, MSConfig config) {
        if (!MANAGERS.containsKey(config.appId)) {
            MANAGERS.put(config.appId, new MSManager());
        }
    }

    public static synchronized MSManager get(String appId) {
        return MANAGERS.get(appId);
    }
}

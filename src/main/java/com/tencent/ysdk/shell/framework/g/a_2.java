package com.tencent.ysdk.shell.framework.g;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import app.storage.file.Logger;

/**
 * Shell config lookup: the cloud switches pulled from the server (g.b) first, then the local
 * config file assets/ysdkconf.ini, then the caller's default.
 */
public class a_2 {
    private static final String TAG = "YSDK_CONFIG";
    private static Properties local;

    private static synchronized Properties local() {
        if (local == null) {
            Context context = d.k().e();
            if (context == null) {
                return new Properties();
            }
            Properties props = new Properties();
            try (InputStream in = context.getAssets().open("ysdkconf.ini")) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Logger.w(TAG, "ysdkconf.ini not read: " + e.getMessage());
            }
            local = props;
        }
        return local;
    }

    private static String value(String key) {
        String value = b.a().c(key);
        if (value == null) {
            value = local().getProperty(key);
        }
        return value == null ? null : value.trim();
    }

    public static String a(String key, String def) {
        String value = value(key);
        return value == null ? def : value;
    }

    public static boolean a(String key, boolean def) {
        String value = value(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static int a(String key, int def) {
        String value = value(key);
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Logs every key: local config overridden by the cloud switches. */
    public static void b() {
        Map<String, String> all = new TreeMap<>();
        for (String key : local().stringPropertyNames()) {
            all.put(key, local().getProperty(key));
        }
        all.putAll(b.a().b());
        for (Map.Entry<String, String> entry : all.entrySet()) {
            Logger.i(TAG, entry.getKey() + "=" + entry.getValue());
        }
    }
}

/*
 * Hands each top-level key of sdk_conf to the plugin class registered under that name. Each time,
 * it makes a new instance through the no-argument constructor. That instance gets the key's JSON
 * array only if it implements ConfigPlugin. Keys with no registered class, or whose value is not
 * an array, are skipped.
 */
package app.settings.config;

import android.text.TextUtils;

import app.storage.file.Logger;
import com.tencent.ysdk.shell.framework.i.a_2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigResolver {

    /**
     * Maps config keys to classes. Only "plugin_rules" is registered.
     */
    private static final HashMap pluginClassMap = new HashMap();

    static {
        pluginClassMap.put("plugin_rules", a_2.class);
    }

    private void dispatchPlugin(String pluginName, JSONArray config) {
        // optJSONArray returns null for a value that is not an array, so such keys stop here.
        if (TextUtils.isEmpty(pluginName) || config == null) {
            return;
        }

        Class clz = (Class)pluginClassMap.get(pluginName);
        if (clz == null) {
            return;
        }

        try {
            // A new instance is made on every dispatch, so plugins keep no state between
            // responses. Access and instantiation errors are printed; exceptions thrown by
            // onConfigReceived are not caught here.
            Object plugin = clz.newInstance();
            if (plugin instanceof ConfigPlugin) {
                ((ConfigPlugin)plugin).onConfigReceived(config);
            }
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void resolveConfig(JSONObject resp) {
        if (resp == null) {
            return;
        }

        Logger.d("YSDK_NEW_CONFIG", "resolveConfig: " + resp.toString());

        Iterator<String> iterator = resp.keys();

        while (iterator.hasNext()) {
            String pluginName = iterator.next();

            dispatchPlugin(pluginName, resp.optJSONArray(pluginName));
        }
    }

}

/*
 * Gets the JSON array that its config key maps to.
 */
package app.settings.config;

import androidx.annotation.NonNull;

import org.json.JSONArray;

public interface ConfigPlugin {

    void onConfigReceived(@NonNull JSONArray pluginConfig);

}

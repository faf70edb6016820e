/*
 * Keeps an in-memory map of configuration entries keyed by id, filled by a network fetch on the
 * disk-IO executor, with a fallback to entries saved in string-set preferences when the fetch
 * fails. A successful fetch decrypts the response's data field, parses each element of its pos
 * array, trims the map to the fetched ids and saves the raw JSON for later cache loads. An invalid
 * secret key or a ret of 40110 puts off the fetch until the key manager reports a result through a
 * callback. The getters read the map and fall back to PosConfig defaults for unknown ids.
 */
package app.config;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.bid.BidClient;
import app.http.HttpResponse;
import app.report.ErrorReporter;
import app.threading.AppExecutors;
import app.trans.util.AmiiboLog;
import app.trans.util.PrefsHelper;
import app.trans.util.ResultCallback;
import app.trans.util.SecretKeyManager;

public class ConfigsManager {

    private static ConfigsManager instance;

    /**
     * Synchronized wrapper, because it is written from the executor or the key callback and read
     * by getters on caller threads.
     */
    private final Map<String, PosConfig> configs;

    private ConfigsManager() {
        this.configs = Collections.synchronizedMap(new HashMap<String, PosConfig>());
    }

    public static ConfigsManager getInstance() {
        if (instance == null) {
            instance = new ConfigsManager();
        }
        return instance;
    }

    /**
     * Runs off the calling thread. Any false network result (non-200, empty pos, error or deferred
     * relogin) triggers a cache load, so the map gets whatever was last saved.
     */
    public void refresh(Context context, String appId) {
        AppExecutors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (!loadFromNetwork(context, appId)) {
                    loadFromCache();
                }
            }
        });
    }

    /**
     * Clears the stored key, then registers a callback that retries only on a true result. The
     * retry passes relogin false, so a second 40110 returns without registering another callback;
     * if the retry fails, the cache is loaded.
     */
    private void fetchOnLogin(Context context, String appId) {
        SecretKeyManager.getInstance().clearKey();
        SecretKeyManager.getInstance().addCallback(new ResultCallback() {
            @Override
            public void onResult(boolean res) {
                if (res) {
                    if (!loadFromNetwork(context, appId, false)) {
                        loadFromCache();
                    }
                }
            }
        });
    }

    /**
     * The public entry passes relogin true, so a 40110 ret schedules one key refresh.
     */
    public boolean loadFromNetwork(Context appContext, String appId) {
        return loadFromNetwork(appContext, appId, true);
    }

    private boolean loadFromNetwork(Context appContext, String appId, boolean relogin) {
        try {
            // With an invalid key the request is skipped; the fetch is retried later from the key
            // callback, and false is returned now.
            if (SecretKeyManager.getInstance().isKeyInvalid()) {
                this.fetchOnLogin(appContext, appId);
                return false;
            }

            // configsJson collects the raw text of every pos element for saving, while configIds
            // holds only the ids that parsed into a config.
            final Set<String> configsJson = new HashSet<>();
            final Set<String> configIds = new HashSet<>();

            HttpResponse response = BidClient.getInstance(appId).fetchConfig(appContext);
            // Any non-200 status leaves both the map and the cache untouched.
            if (response.getStatusCode() != 200) {
                return false;
            }

            String resBody = response.getBody();

            JSONObject res = new JSONObject(resBody);
            // A missing or non-numeric ret reads as -1, which falls through to decryption.
            int ret = res.optInt("ret", -1);

            // 重登录逻辑
            if (ret == 40110) {
                if (relogin) {
                    this.fetchOnLogin(appContext, appId);
                }
                return false;
            }

            String dataStr = res.optString("data", "");
            String content = SecretKeyManager.getInstance().decrypt(dataStr);
            // A null decrypt result becomes an empty string, which makes the JSONObject
            // constructor throw; the catch reports it and returns false.
            if (content == null) {
                content = "";
            }

            JSONObject resJson = new JSONObject(content);
            JSONArray pos = resJson.optJSONArray("pos");
            // An absent or empty pos array counts as failure, so the previous map and cache
            // survive.
            if (pos == null || pos.length() == 0) {
                return false;
            }

            for (int i = 0; i < pos.length(); i++) {
                JSONObject pj = pos.optJSONObject(i);
                // Raw text is kept even for elements without an id, so the cache stores them as
                // served.
                configsJson.add(pj.toString());

                PosConfig config = parseConfig(pj);
                if (config != null) {
                    // With duplicate ids, a later element overwrites an earlier one.
                    this.configs.put(config.getConfigId(), config);
                    configIds.add(config.getConfigId());
                }
            }
            // Drops ids from earlier loads that this response no longer lists; for example, map
            // {a,b} with response {b,c} leaves {b,c}.
            this.configs.keySet().retainAll(configIds);

            // The cache is overwritten only after the whole array was processed without an
            // exception.
            this.saveConfigs(configsJson);

            AmiiboLog.logInfo("ConfigsManager", "Configuration analysis succeeded");
            return true;
        } catch (Exception e) {
            // Any exception, JSON errors included, is reported and turns into false, so refresh
            // falls back to the cache.
            ErrorReporter.getInstance().report(e);
        }
        return false;
    }

    /**
     * Only adds or replaces entries and, unlike the network path, never removes ids. A null set
     * means nothing has been saved yet.
     */
    public void loadFromCache() {
        Set<String> configsSet = PrefsHelper.getInstance().getStringSet("configsJson", null);
        if (configsSet == null) {
            return;
        }

        for (String c : configsSet) {
            // Each cached string is parsed in its own try, so one bad entry does not stop the
            // rest.
            try {
                JSONObject pj = new JSONObject(c);
                PosConfig config = parseConfig(pj);
                if (config != null) {
                    this.configs.put(config.getConfigId(), config);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Returns null for a missing or empty id, which callers skip; other missing keys fall back to
     * PosConfig defaults or the boolean literals shown.
     */
    private PosConfig parseConfig(JSONObject p) {
        try {
            String configId = p.optString("id", "");
            if (configId.length() == 0) {
                return null;
            }

            // optInt also coerces numeric strings, so "3000" gives 3000; a non-numeric value gets
            // the default.
            int reportTimeout = p.optInt("report_timeout", PosConfig.defaultReportTimeout);
            int requestTimeout = p.optInt("request_timeout", PosConfig.defaultRequestTimeout);

            boolean isHotspot = p.optBoolean("is_hotspot", true);
            boolean isSafeJump = p.optBoolean("is_safe_jump", true);
            boolean isShakeable = p.optBoolean("shakeable", true);

            int accThreshold = p.optInt("acc_threshold", PosConfig.defaultAccThreshold);
            int interactStartTime = p.optInt("interact_start_time", PosConfig.defaultInteractStartTime);
            int interactDuration = p.optInt("interact_duration", PosConfig.defaultInteractDuration);
            int minViewTime = p.optInt("min_view_time", PosConfig.defaultMinViewTime);

            boolean isShowAppDetail = p.optBoolean("show_app_detail", true);
            boolean isDirectJump = p.optBoolean("is_direct_jump", false);

            return new PosConfig(configId, isHotspot, reportTimeout, requestTimeout, isSafeJump, isShakeable, accThreshold, interactStartTime, interactDuration, minViewTime, isShowAppDetail, isDirectJump);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }

    private void saveConfigs(Set<String> configsJson) {
        // Replaces the whole set under the same key that loadFromCache reads.
        PrefsHelper.getInstance().putStringSet("configsJson", configsJson);
    }

    /**
     * An unknown id, or a config that is not loaded yet, yields the shared default.
     */
    public int getAccThreshold(String configId) {
        PosConfig config = this.configs.get(configId);
        if (config != null) {
            return config.getAccThreshold();
        }
        return PosConfig.defaultAccThreshold;
    }

    public int getReportTimeout(String configId) {
        PosConfig config = this.configs.get(configId);
        if (config != null) {
            return config.getReportTimeout();
        }
        return PosConfig.defaultReportTimeout;
    }

    // A non-zero adapter timeout takes precedence over the configured one
    public int getRequestTimeout(String configId, int adapterTimeout) {
        int requestTimeout = adapterTimeout;
        // Only zero counts as unset. For example, 0 with no entry gives defaultRequestTimeout,
        // 2000, while 500 is returned as is.
        if (adapterTimeout == 0) {
            PosConfig config = this.configs.get(configId);
            if (config != null) {
                requestTimeout = config.getRequestTimeout();
            } else {
                requestTimeout = PosConfig.defaultRequestTimeout;
            }
        }
        return requestTimeout;
    }
}

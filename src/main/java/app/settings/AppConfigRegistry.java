package app.settings;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's per-app settings: ad slot ids, ad network app ids, server URLs, customer service. One file,
 * app_config.properties on the class path, so that a run points the URLs at its own servers.
 */
public class AppConfigRegistry {
    private static volatile AppConfigRegistry instance;
    private final Properties values = new Properties();

    private AppConfigRegistry() {
        try (InputStream in = AppConfigRegistry.class.getClassLoader().getResourceAsStream("app_config.properties")) {
            values.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("app_config.properties unreadable", e);
        }
    }

    public static AppConfigRegistry getInstance() {
        if (instance == null) {
            synchronized (AppConfigRegistry.class) {
                if (instance == null) {
                    instance = new AppConfigRegistry();
                }
            }
        }
        return instance;
    }

    /** Customer-service chat: its page and app key. */
    public static class AppConfig {
        public final String kefuUrl;
        public final String kefuAppKey;

        AppConfig(String kefuUrl, String kefuAppKey) {
            this.kefuUrl = kefuUrl;
            this.kefuAppKey = kefuAppKey;
        }
    }

    public String get(String key) {
        return values.getProperty(key, "");
    }

    /** Points a setting elsewhere for this run (a host pointing the URLs at its own servers). */
    public void set(String key, String value) {
        values.setProperty(key, value);
    }

    private int slot(String name) {
        return Integer.parseInt(get("slot." + name));
    }

    public int getRewardSlotId() { return slot("reward"); }
    public int getForceRewardSlotId() { return slot("force_reward"); }
    public int getSplashSlotId() { return slot("splash"); }
    public int getFeedSlotId() { return slot("feed"); }
    public int getExpressSlotId() { return slot("express"); }
    public int getBannerSlotId() { return slot("banner"); }
    public int getInteractionSlotId() { return slot("interaction"); }
    public int getSpareSlotId() { return slot("spare"); }
    public int getReserveSlotId() { return slot("reserve"); }

    public String getTtAppId() { return get("app_id.tt"); }
    public String getGdtAppId() { return get("app_id.gdt"); }
    public String getKsAppId() { return get("app_id.ks"); }
    /** the ad union's base URL */
    public String getBaseUrl() { return get("union.base_url"); }
    public String getReportUrl() { return get("report.url"); }

    public AppConfig getAppConfig() {
        return new AppConfig(get("kefu.url"), get("kefu.app_key"));
    }
}

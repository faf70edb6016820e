package c.l.hxantisdk;

/**
 * Holder of the telemetry config request: its listener and the switch config the server answers.
 */
public class RequestHelper {
    public static RequestHelper instance;

    public interface ConfigListener {
        void onConfig(ConfigEntity config, String secret);

        void onError(int code, String error);
    }

    /** The decrypted "data" of the config reply. */
    public static class ConfigEntity {
        public boolean sm_flag;
        public boolean td_flag;
        public boolean hs_flag;
        public boolean tly_flag;
        public boolean ck_flag;
        public boolean ysdk_flag;
        public boolean dir_flag;
    }
}

/*
 * Holds one configuration entry built by ConfigsManager from JSON and stored in its map. Of the
 * constructor arguments, only the id, the two timeouts and the acc threshold are kept and
 * readable. The public static defaults fill in missing JSON keys and answer lookups for unknown
 * ids.
 */
package app.config;

public class PosConfig {

    private final String configId;

    private int reportTimeout;
    private int requestTimeout;

    private int accThreshold;

    /**
     * These are mutable statics, so reassigning one changes later parses and lookups alike.
     */
    public static int defaultReportTimeout = 2000;
    public static int defaultRequestTimeout = 2000;

    public static int defaultAccThreshold = 400;

    public static int defaultInteractDuration = 3;
    public static int defaultMinViewTime = 3;
    public static int defaultInteractStartTime = 20;

    public PosConfig(String configId, boolean isHotspot, int reportTimeout,
                     int requestTimeout, boolean isSafeJump,
                     boolean isShakeable, int accThreshold,
                     int interactStartTime, int interactDuration,
                     int minViewTime, boolean isShowAppDetail, boolean isDirectJump) {
        this.configId = configId;
        this.reportTimeout = reportTimeout;
        this.requestTimeout = requestTimeout;
        this.accThreshold = accThreshold;
    }

    public String getConfigId() {
        return this.configId;
    }

    public int getReportTimeout() {
        return reportTimeout;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public int getAccThreshold() {
        return accThreshold;
    }
}

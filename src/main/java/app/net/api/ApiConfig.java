package app.net.api;

/**
 * Base URL of the telemetry config server; TelemetryManager sets it from its settings at start.
 */
public class ApiConfig {
    public static String domain;
}

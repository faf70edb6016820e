package app.report;

/**
 * Channel of a reported event.
 */
public enum ReportChannel {
    Default,
    Click,
    Show
}

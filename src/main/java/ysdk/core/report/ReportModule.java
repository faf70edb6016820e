package ysdk.core.report;

/**
 * Module an event of the shell belongs to.
 */
public enum ReportModule {
    FloatWindow
}

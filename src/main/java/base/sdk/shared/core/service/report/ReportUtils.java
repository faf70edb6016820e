package base.sdk.shared.core.service.report;

import app.storage.file.Logger;

/**
 * Report set-up before the first pull; the reports go to the shell's log reporter
 * (app.report.CrashReporter), which needs nothing prepared.
 */
public class ReportUtils {

    public static void init() {
        Logger.d("YSDK_REPORT", "report init");
    }
}

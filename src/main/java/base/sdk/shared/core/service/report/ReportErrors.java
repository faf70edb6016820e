package base.sdk.shared.core.service.report;

/**
 * Error codes the shell reports.
 */
public class ReportErrors {

    public enum PullError {
        PULL_CONFIG_RESPONSE_NULL(100301);

        private final int code;

        PullError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}

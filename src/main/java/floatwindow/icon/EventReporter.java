package floatwindow.icon;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import app.login.LoginManager;
import app.report.CrashReporter;
import app.report.ReportChannel;
import ysdk.core.report.ReportModule;

/**
 * 悬浮窗事件上报：带上当前登录用户，交给壳的事件上报。
 */
public class EventReporter {

    public static void report(String event, int ret, String msg, Map params, ReportChannel channel, String page) {
        UserLoginRet user = LoginManager.getInstance().getLoginRet();
        CrashReporter.reportEvent(event, ret, msg, user.platform, user.open_id, params,
                System.currentTimeMillis(), true, channel, page);
    }

    public static void reportWithParams(String event, int ret, String msg, HashMap<String, String> params) {
        report(event, ret, msg, params, ReportChannel.Default, "");
    }

    /**
     * The event's module, value and trace id travel in its params.
     */
    public static void report(ReportEvent event) {
        Map<String, String> params = new HashMap<>();
        if (event.params != null) {
            params.putAll(event.params);
        }
        params.put("module", String.valueOf(event.module));
        params.put("value", event.value);
        params.put("traceId", event.traceId);
        report(event.eventName, event.resultCode, event.action, params, event.channel, event.page);
    }

    public static class ReportEvent {
        private String eventName;
        private int resultCode;
        private String action;
        private Map<String, String> params;
        private ReportModule module;
        private String value;
        private String traceId;
        private ReportChannel channel = ReportChannel.Default;
        private String page;

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setModule(ReportModule module) {
            this.module = module;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public void setChannel(ReportChannel channel) {
            this.channel = channel;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }
}

package com.tencent.ysdk.shell.framework.i;

import java.util.Map;

import app.login.LoginManager;
import app.report.CrashReporter;
import app.report.ReportChannel;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Reports of the config pull (/conf/get_conf): the request and its reply.
 */
public class f {

    public static void a() {
        report("YSDK_NEW_CONFIG_REQUEST", "pull new config", null);
    }

    public static void b(Map data) {
        report("YSDK_NEW_CONFIG_RESPONSE", "pull new config response", data);
    }

    private static void report(String event, String msg, Map data) {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();
        CrashReporter.report(event, 0, msg, ret.platform, ret.open_id, data,
                System.currentTimeMillis(), true, ReportChannel.Default, "");
    }
}

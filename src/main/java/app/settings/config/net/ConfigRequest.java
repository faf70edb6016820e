/*
 * Sends a GET to /conf/get_conf. The query carries the value of d.k().n() and the current login.
 * Success and failure are both wrapped in a ConfigResponse and passed to the same callback, so the
 * handler tells them apart by status alone.
 */
package app.settings.config.net;

import app.login.LoginManager;
import app.report.CrashReporter;
import app.storage.util.SafeJsonObject;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.g;
import com.tencent.ysdk.shell.framework.request.h;

/**
 * /conf/get_conf
 */
public class ConfigRequest extends BaseRequest {

    /**
     * May be null, in which case the response is built and then dropped.
     */
    private h callback3;

    public ConfigRequest(h callback) {
        super("/conf/get_conf");

        this.callback3 = callback;
    }

    @Override
    protected void onFailure(int i, String errMsg) {
        g response = new ConfigResponse();
        response.a(i, errMsg);

        if (this.callback3 != null) {
            this.callback3.a(response);
        }
    }

    @Override
    protected void onSuccess(int i, SafeJsonObject data) {
        g response = new ConfigResponse();
        response.a(i, data);

        if (this.callback3 != null) {
            this.callback3.a(response);
        }
    }

    @Override
    protected String getApiPath() {
        StringBuilder query= new StringBuilder();

        try {
            // The same d.k().n() value that CloudSettingsManager sends as appId, sent here as
            // openappid.
            String openId = d.k().n();
            query.append("openappid").append("=").append(openId);

            UserLoginRet ret = LoginManager.getInstance().getLoginRet();
            // buildQuery's output is added straight after "openappid=<value>".
            query.append(this.buildQuery(ePlatform.getEnum(ret.platform), ret.open_id));
        }catch (Exception e) {
            // A failure is reported and the URL is still built from whatever was added so far.
            CrashReporter.reportException(null, e);
        }

        // E.g. getUrl() + "?openappid=123" followed by the login part of the query.
        return getUrl() + "?" + query.toString();
    }
}

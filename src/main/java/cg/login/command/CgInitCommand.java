/*
 * Handles the cloud init event. The constructor decodes the payload; execute() parses it into
 * CGInitInfo, reports the init, possibly starts loading okhttp, then stores the info through
 * CGInfoStore. Both report methods build the same parameter map (offer id and channel from d.k(),
 * plus cloud fields when GameEventBridge reports a cloud environment) and send it through
 * CrashReporter. The okhttp load runs on BackgroundExecutor and reports its state code when done,
 * so that report can arrive after execute() has returned.
 */
package cg.login.command;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

import app.login.LoginManager;
import app.login.bridge.GameEventBridge;
import app.login.cg.CGInfoStore;
import app.login.cg.CGInitInfo;
import app.login.cg.OkhttpLoader;
import app.report.CrashReporter;
import app.report.ReportChannel;
import app.storage.file.Logger;
import app.thread.BackgroundExecutor;
import base.util.codec.DataCodec;

public class CgInitCommand extends CgCommandBase {
    private String payload;

    public CgInitCommand(String command) {
        super(command);
        this.payload = DataCodec.decode(command);
    }

    /**
     * Encodes a boolean as "1" or "0" for report parameters.
     */
    private String toFlag(boolean b) {
        return b ? "1" : "0";
    }

    /**
     * The event name is YSDK_Cloud_Init_Event in a cloud environment and YSDK_User_Login_Request
     * otherwise, and the result code is always 0. The okhttp flags here come from okhttpLoaded and
     * okioLoaded.
     */
    private void reportInit(CGInitInfo cgInitInfo) {
        Map<String, String> params = new HashMap<String, String>();
        UserLoginRet ret = new UserLoginRet();
        // ret is filled by LoginManager before its platform and open_id are passed to the report.
        LoginManager.getInstance().fillUserInfo(ret);
        // 上报offerId
        String offerId = d.k().l();
        params.put("offerid", offerId);

        // 上报渠道号
        String channelId = d.k().f();
        params.put("channel", channelId);

        String event = "YSDK_User_Login_Request";

        if (GameEventBridge.getInstance().isCloudEnv()) {
            if (cgInitInfo != null) {
                // 上报云启动时登录模式
                params.put("cloudLoginMode", String.valueOf(cgInitInfo.getLoginMode()));
            }
            params.put("isCloudEnv", "1");
            // 上报okhttp是否存在
            params.put("cloudOkhttpExists", toFlag(OkhttpLoader.okhttpLoaded));
            params.put("cloudOkioExists", toFlag(OkhttpLoader.okioLoaded));
            event = "YSDK_Cloud_Init_Event";
        }

        // 上报实际的offerid和渠道号
        CrashReporter.reportEvent(event, 0, "cg init report",
                ret.platform, ret.open_id, params,
                System.currentTimeMillis(), true,
                ReportChannel.Default, "");

    }

    /**
     * Outside a cloud environment nothing is reported or loaded. Inside one, the init is reported
     * first. A null info then reports 103113, and an info that does not ask for dynamic loading
     * reports 103114; neither loads anything. Otherwise the load runs in the background.
     */
    private void loadOkhttpIfNeeded(CGInitInfo cgInitInfo) {
        // 只有云启动时才需要动态加载okhttp
        if (!GameEventBridge.getInstance().isCloudEnv()) {
            Logger.warn("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed is not cloudEnv");
            return;
        }
        reportInit(cgInitInfo);
        if (cgInitInfo == null) {
            Logger.warn("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed cgInitInfo is null");
            reportLoadResult(null, 103113);
            return;
        }
        if (!cgInitInfo.isDynamicLoadOkhttp()) {
            Logger.warn("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed isDynamicLoadOkhttp false");
            reportLoadResult(null, 103114);
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.warn("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed start");
                // Rechecked on the worker thread; if the environment no longer reads as cloud, the
                // task ends without a result report.
                if (!GameEventBridge.getInstance().isCloudEnv()) {
                    Logger.warn("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed not cloudEnv");
                    return;
                }
                // The loader's return value is reported unchanged as the event's result code.
                int stateCode = OkhttpLoader.prepareOkhttp();
                Logger.warn("YSDK_CG_LOGIN",
                        "dynamicLoadOkhttpIfNeed load result stateCode= " + stateCode);
                // 回调结果上报
                reportLoadResult(cgInitInfo, stateCode);
            }
        });
    }

    /**
     * Builds the same parameter map as reportInit, but the event code is the given stateCode and
     * the cloud flags come from okhttpExists and okioExists. The non-cloud event name only applies
     * if the environment check fails here.
     */
    private void reportLoadResult(CGInitInfo cgInitInfo, int stateCode) {
        Map<String, String> params = new HashMap<String, String>();
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().fillUserInfo(ret);
        // 上报offerId
        String offerId = d.k().l();
        params.put("offerid", offerId);

        // 上报渠道号
        String channelId = d.k().f();
        params.put("channel", channelId);

        String event = "YSDK_Cloud_Dynamic_Load_Okhttp_Result";

        if (GameEventBridge.getInstance().isCloudEnv()) {
            if (cgInitInfo != null) {
                // 上报云启动时登录模式
                params.put("cloudLoginMode", String.valueOf(cgInitInfo.getLoginMode()));
            }
            params.put("isCloudEnv", "1");
            // 上报okhttp是否存在
            params.put("cloudOkhttpExists", toFlag(OkhttpLoader.okhttpExists));
            params.put("cloudOkioExists", toFlag(OkhttpLoader.okioExists));
            event = "YSDK_Cloud_Init_Event";
        }

        // 上报实际的offerid和渠道号
        CrashReporter.reportEvent(event, stateCode, "dynamic load okhttp result",
                ret.platform, ret.open_id, params,
                System.currentTimeMillis(), true,
                ReportChannel.Default, "");
    }

    @Override
    public void execute() {
        Logger.warn("YSDK_CG_LOGIN", "CGInitCommand execute");
        // The parsed value, null included, goes to both steps as is; loadOkhttpIfNeeded reports
        // null as 103113.
        CGInitInfo cgInitInfo = CGInitInfo.fromJson(payload);
        // 动态加载okhttp
        loadOkhttpIfNeeded(cgInitInfo);
        // Saved once the load has only been scheduled, so this does not wait for the background
        // work.
        CGInfoStore.saveInitInfo(cgInitInfo);
    }
}

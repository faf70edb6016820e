/*
 * Builds and sends the cloud-control request, reports how it went, and finds and hashes the app's
 * bundled native library. pullCloudSettings fills ConfRequestParams in one of two ways. Scene 0
 * adds device, app and library data and then runs the wake-up check. Scene 1 adds the logged-in
 * account. The request is queued through k.a(). Its CloudSettingsResponseHandler passes a
 * successful sdkConf on to b.a() and sends two reports. The singleton works out libraryPaths once,
 * and getSoMd5 falls back to those paths when the library is not at its usual place.
 */
package app.settings.cloud;

import app.login.LoginManager;
import app.network.NetworkUtils;
import app.network.ScreenSideResolver;
import app.pkg.PackageInfoUtils;
import app.report.CrashReporter;
import app.report.ReportChannel;
import base.sdk.shared.core.service.report.ReportErrors;
import base.sdk.shared.core.service.report.ReportUtils;
import app.storage.file.Logger;
import app.sdk.core.impl.common.io.FileUtil;
import app.update.conf.ZenvaRioConfResponse;
import app.update.conf.ConfGetRequest;
import app.update.conf.ConfRequestParams;
import app.util.DateUtil;
import app.util.HostUtils;
import app.storage.util.PrefUtil;
import app.wakeup.WakeUpManager;
import app.wakeup.WakeUpParams;
import app.wakeup.WakeUpRecord;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.g.b;
import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云控相关操作的管理类
 */
public class CloudSettingsManager {

    /**
     * Entries of java.library.path, each ending in "/" so a file name can be added directly; null
     * when the property is unset.
     */
    private final String[] libraryPaths;

    /**
     * The volatile field and the double-checked lock in getInstance let threads see only a fully
     * built instance, created at most once.
     */
    private static volatile CloudSettingsManager instance = null;

    public static CloudSettingsManager getInstance() {
        if (instance == null) {
            synchronized(CloudSettingsManager.class) {
                if (instance == null) {
                    instance = new CloudSettingsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Runs once, under the singleton lock. The login-scene pull is started by
     * SettingsSyncController's login listener.
     */
    private CloudSettingsManager() {
        libraryPaths = getLibraryPaths();
    }

    /**
     * Adds the raw switch status and the value a_2 gives for the icon-switch key, as "1" or "0",
     * to the report. An empty or null status adds nothing. Any exception is logged as a warning
     * and does not stop the report.
     */
    private void fillSwitchStatus(Map report, String status) {
        if (TextUtils.isEmpty(status)) return;
        if (report == null) report = new HashMap();

        try {
            Logger.i("YSDK Settings", "configInfo = " + status);
            report.put("switch_status", status);
            report.put("icon_switch_status", a_2.a("YSDK_ICON_SWITCH", false) ? "1" : "0");
        } catch (Exception e) {
            Logger.w("YSDK Settings", e.getLocalizedMessage());
        }
    }

    /**
     * Three outcomes set the report. A null response gives request_status "-1", an error code and
     * ret -1. A status of 0 gives request_status "0", the switch status and ret 0. Any other
     * status, say 5, gives request_status "5", ret -1 and "pull switch response fail". Platform
     * and openId come from the login result in all three cases.
     */
    private void reportSwitchResponse(ZenvaRioConfResponse resp) {
        UserLoginRet loginRet = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(loginRet);
        HashMap report = new HashMap();

        int ret = -1;
        int platform = 0;
        String openId = "";
        long curTime = System.currentTimeMillis();
        String fromPram = "pull switch response";
        String extraAttr = "";

        if (resp == null) {
            report.put("request_status", String.valueOf(-1));
            report.put("error_code", String.valueOf(ReportErrors.PullError.PULL_CONFIG_RESPONSE_NULL.getCode()));

            platform = loginRet.platform;
            openId = loginRet.open_id;
        } else {
            if (resp.a == 0) {
                report.put("request_status", String.valueOf(resp.a));
                fillSwitchStatus(report, resp.sdkConf);

                ret = 0;

                platform = loginRet.platform;
                openId = loginRet.open_id;
                fromPram = "pull switch response succ";
            } else {
                report.put("request_status", String.valueOf(resp.a));
                platform = loginRet.platform;
                openId = loginRet.open_id;
                fromPram = "pull switch response fail";
            }
        }

        CrashReporter.report(
                "YSDK_Switch_Receive",
                ret,
                fromPram,
                platform,
                openId,
                report,
                curTime,
                true,
                ReportChannel.Default,
                extraAttr);
    }

    /**
     * Splits on ":" and makes each entry end in "/", e.g. "/system/lib:/vendor/lib/" becomes
     * ["/system/lib/", "/vendor/lib/"].
     */
    private static String[] getLibraryPaths() {
        String property = System.getProperty("java.library.path");
        if (property == null) {
            return null;
        } else {
            String[] paths = property.split(":");

            for(int i = 0; i < paths.length; ++i) {
                if (!paths[i].endsWith("/")) {
                    paths[i] = paths[i] + "/";
                }
            }

            return paths;
        }
    }

    /**
     * Records that a request went out: ret 0 and no extra data, tagged with the current login's
     * platform and openId.
     */
    private void reportSwitchRequest() {
        UserLoginRet loginRet = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(loginRet);

        CrashReporter.report(
                "YSDK_Switch_Request",
                0,
                "pull switch request",
                loginRet.platform,
                loginRet.open_id,
                null,
                System.currentTimeMillis(),
                true,
                ReportChannel.Default,
                "");
    }

    /**
     * Gathers the inputs for the wake-up decision and leaves the decision to WakeUpManager. The
     * switch counts as on only when its value is exactly 1. Both counts default to 3. The minimum
     * version defaults to Long.MAX_VALUE. The stored last wake time and count default to 0, and
     * the package info is looked up for a fixed package name.
     */
    private void pullCloudSettingsAfterStart() {

        Logger.i("YSDK Settings", "pullCloudSettingsAfterStart");
        boolean wakeupSwitch = (a_2.a("YSDK_WAKE_SWITCH", 0) == 1);
        int maxWakeupTimes = a_2.a("YSDK_WAKE_TIMES", 3);
        int wakeupTimes = a_2.a("YSDK_WAKE_RETRY_TIMES", 3);
        Long yybMinVersionCode = DateUtil.parseLong(a_2.a("YSDK_WAKE_YYB_MIN_VER", Long.toString(Long.MAX_VALUE)), Long.MAX_VALUE);

        // These casts expect the stored values to be a Long and an Integer.
        Long wakeTime = (Long) PrefUtil.get("KEY_LAST_WAKE_TIME_STAMP", Long.valueOf(0));
        Integer wakeTimes = (Integer) PrefUtil.get("KEY_LAST_WAKE_COUNT", 0);
        PackageInfo packageInfo = PackageInfoUtils.getPackageInfo2(d.k().e(), "com.tencent.android.qqdownloader");

        WakeUpRecord wakeUpRecord = new WakeUpRecord(wakeTime.longValue(), wakeTimes.intValue());
        WakeUpParams wakeUpParams = new WakeUpParams(wakeupSwitch, maxWakeupTimes, wakeupTimes, yybMinVersionCode.longValue(), packageInfo, wakeUpRecord);


        WakeUpManager.getInstance().wakeUp(wakeUpParams);
    }

    /**
     * 此接口是用于从后台拉取配置
     * @param type 0: 在初始化的时候拉取，1：在登陆的时候拉取
     */
    public void pullCloudSettings(int type) {
        // Any type other than 0 or 1 hits the default branch, which returns with no request and no
        // request report.
        Logger.i("YSDK Settings", "pullCloudSettings：" + type);
        ConfRequestParams params = new ConfRequestParams();
        params.appId = d.k().n();

        switch (type) {
            case 0: {
                params.scene = 0;
                params.soMd5 = getSoMd5();
                params.channel = d.k().f();
                params.productModel = ScreenSideResolver.getProductModel();

                ReportUtils.init();

                // prepare() runs right before getOs() and getOsVersion() are read.
                ScreenSideResolver.prepare();
                params.os = String.valueOf(ScreenSideResolver.getOs());
                params.osVersion = ScreenSideResolver.getOsVersion();

                params.sdkVersion = d.k().p();
                params.appVersionName = d.k().j();
                params.appVersionCode = d.k().i();
                params.apn = NetworkUtils.getNetworkTypeName(d.k().e());

                CloudSettingsResponseHandler handler = new CloudSettingsResponseHandler(params);
                ConfGetRequest request = new ConfGetRequest(params, handler);
                // The response arrives later on the handler, so the params object is handed over
                // along with the request.
                k.a().a(request);

                // Runs right after the request is queued, not after its response, so it reads the
                // values as they are before this response is applied.
                pullCloudSettingsAfterStart();
                break;
            }

            case 1: {
                params.scene = 1;

                UserLoginRet ret = LoginManager.getInstance().getLoginRet();
                // When the login flag is not 0, nothing is sent and reportSwitchRequest is
                // skipped.
                if (ret.flag != 0) {
                    return;
                }

                params.openId = ret.open_id;
                params.platform = ret.platform;
                params.regChannel = ret.getRegChannel();

                CloudSettingsResponseHandler handler = new CloudSettingsResponseHandler(params);
                ConfGetRequest request = new ConfGetRequest(params, handler);
                k.a().a(request);
                break;
            }

            default:
                return;
        }

        // Reached only after one of the two scenes has queued its request.
        reportSwitchRequest();
    }

    /**
     * Keeps the params it was sent with so the response can be credited to the scene, platform and
     * openId of that request.
     */
    private class CloudSettingsResponseHandler implements h {

        private ConfRequestParams settingsParams = null;

        public CloudSettingsResponseHandler(ConfRequestParams params) {
            super();

            settingsParams = params;
        }

        @Override
        public void a(Object obj) {
            handleResponse((ZenvaRioConfResponse)obj);
        }

        public void handleResponse(ZenvaRioConfResponse resp) {
            Logger.logLong(resp.toString());

            // sdkConf is applied only when the status is 0 and sdkConf is not empty. Account data
            // goes to b.a() first, then the config itself.
            if (resp.a == 0 && !HostUtils.isEmpty(resp.sdkConf)) {
                Logger.i("YSDK Settings", "parse config");
                b.a().a(settingsParams.platform, settingsParams.openId);

                b.a().a(resp.sdkConf);
            }

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("scene", String.valueOf(settingsParams.scene));

            int platform = 0;
            String openId = "";
            long curTime = System.currentTimeMillis();

            // With a valid login the current platform and openId are used. Otherwise the request's
            // platform is used and openId stays "". A scene-0 request never set params.platform,
            // so it keeps its default.
            UserLoginRet ret = LoginManager.getInstance().getLoginRet();
            if (ret.flag == 0) {
                platform = ret.platform;
                openId = ret.open_id;
            } else {
                platform = settingsParams.platform;
            }

            CrashReporter.report("YSDK_CLOUD", resp.b, resp.c, platform, openId, data, curTime, false);

            // A second report for the same response, with the switch status added on success.
            reportSwitchResponse(resp);
        }
    }

    /**
     * Looks for the library in this order: nativeLibraryDir (only above SDK 8) plus the platform
     * file name, e.g. "lib<name>.so"; then the class loader's findLibrary; then the bare file
     * name. If that file does not exist, each entry of libraryPaths is tried in order and the
     * first that exists is used. Returns the MD5 hex of the file found, or "" when none exists.
     */
    public String getSoMd5() {
        Logger.i("YSDK Settings", "getSoMd5");
        String so_md5 = "";
        String libraryPath = "";
        try {
            if (Build.VERSION.SDK_INT > 8) {
                libraryPath = d.k().e().getApplicationInfo().nativeLibraryDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File libraryFile;
        // nativeLibraryDir can be null, so both null and "" lead to the loader lookup.
        if (libraryPath != null && !libraryPath.equals("")) {
            libraryFile = new File(libraryPath + "/" + System.mapLibraryName("YSDK"));
        } else {
            // Not found by the loader (or a loader that is no PathClassLoader): the name alone,
            // which the library paths below are searched for.
            ClassLoader loader = d.k().b().getClassLoader();
            String libPath = loader instanceof PathClassLoader ? ((PathClassLoader) loader).findLibrary("YSDK") : null;
            libraryFile = new File(libPath != null ? libPath : System.mapLibraryName("YSDK"));
        }
        Logger.logBoolean("YSDK Settings", libraryFile.exists());
        if (!libraryFile.exists()) {
            String libName = System.mapLibraryName("YSDK");
            Logger.i("YSDK Settings", libName.toString());

            List<String> candidates = new ArrayList();

            for (String dir : libraryPaths) {
                File candidate = new File(dir + libName);
                candidates.add(dir + libName);
                if (candidate.exists()) {
                    libraryFile = candidate;
                    break;
                }
            }
        }

        Logger.i("YSDK Settings", libraryFile.toString());
        // When no candidate exists, so_md5 stays "".
        if (libraryFile.exists()) {
            so_md5 = FileUtil.md5Hex(libraryFile);
        }
        Logger.i("YSDK Settings", so_md5);
        return so_md5;
    }

}

/*
 * Handles notice that an auth login was cancelled or failed. The constructor decodes the command
 * payload with DataCodec. execute() moves to the UI thread of the Activity from d.k().b(), where
 * the payload becomes a UserLoginRet that is handed to LoginManager and reported through
 * CrashReporter. The nested response class parses loginState and loginChannel and maps them to a
 * platform and a result code. Nothing runs when no Activity is returned, and exceptions during
 * reporting are caught and logged.
 */
package cg.login.command;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import org.json.JSONObject;

import app.login.LoginManager;
import app.report.CrashReporter;
import app.report.ReportChannel;
import app.storage.file.Logger;
import base.util.codec.DataCodec;

public class AuthLoginCancelCommand extends CgCommandBase {
    private String payload;

    public AuthLoginCancelCommand(String command) {
        super(command);
        this.payload = DataCodec.decode(command);
        Logger.warn("YSDK_CG_LOGIN", "AuthLoginCancelOrFailCommand " + payload);
    }

    private static class AuthLoginCancelResponse {
        int loginState;
        int loginChannel;

        /**
         * Empty text or unparsable JSON gives the shared EMPTY, and missing keys default to 0.
         * Both cases therefore read as logged out on channel 0, which maps to ePlatform.QQ and
         * result code 1001.
         */
        public static AuthLoginCancelResponse parse(String payload) {
            if (TextUtils.isEmpty(payload)) {
                return EMPTY;
            }
            try {
                AuthLoginCancelResponse response = new AuthLoginCancelResponse();
                JSONObject jsonObject = new JSONObject(payload);
                // extra field
                String guid = jsonObject.optString("guid");
                String errMsg = jsonObject.optString("errMsg");
                String yybOpenId = jsonObject.optString("yybOpenId");
                // payload 中所有字段
                response.loginState = jsonObject.optInt("loginState", 0);
                int errCode = jsonObject.optInt("errCode");
                response.loginChannel = jsonObject.optInt("loginChannel", 0);
                return response;
            } catch (Exception e) {
                Logger.warn("YSDK_CG_LOGIN",
                        "AuthLoginCancelOrFailResponse parse fail." + e.getMessage());
            }
            return EMPTY;
        }

        private static final AuthLoginCancelResponse EMPTY = new AuthLoginCancelResponse();
        public boolean isLoggedIn() {
            return loginState == 1;
        }

        public boolean isLoggedOut() {
            return loginState == 0;
        }

        public ePlatform getPlatform() {
            switch (loginChannel) {
                case 0:
                    return ePlatform.QQ;
                case 1:
                    return ePlatform.WX;
                default:
                    return ePlatform.None;
            }
        }

        /**
         * Channel 0 gives 1001 when logged out and 1002 when logged in; channel 1 gives 2002 and
         * 2004. Any other channel, or a loginState other than 0 or 1, gives -1. For example,
         * channel 1 with loginState 1 returns 2004.
         */
        public int getResultCode() {
            if (loginChannel == 0) {
                if (isLoggedOut()) {
                    return 1001;
                } else if (isLoggedIn()) {
                    return 1002;
                }
            } else if (loginChannel == 1) {
                if (isLoggedOut()) {
                    return 2002;
                } else if (isLoggedIn()) {
                    return 2004;
                }
            }
            return -1;
        }
    }

    /**
     * Sets platform from the channel, flag 8005 and login type 0, notifies LoginManager first and
     * then reports the same code and message with a timestamp in seconds.
     */
    private void reportCancelResult() {
        try {
            AuthLoginCancelResponse response = AuthLoginCancelResponse.parse(payload);
            UserLoginRet ret = new UserLoginRet();
            ret.platform = response.getPlatform().val();
            ret.ret = response.getResultCode();
            ret.setLoginType(0);
            ret.flag = 8005;
            ret.msg = "auth login cancel or fail";
            LoginManager.getInstance().notifyResult(ret);
            CrashReporter.report(ret.ret, ret.msg, ret.platform, ret.open_id, null,
                    System.currentTimeMillis() / 1000, true, ReportChannel.Default, "");
            Logger.warn("YSDK_CG_LOGIN", "execute finish");
        } catch (Exception e) {
            Logger.info("YSDK_CG_LOGIN",
                    "AuthLoginCancelOrFailCommand execute fail." + e.getMessage());
        }
    }

    @Override
    public void execute() {
        // The result is reported only on the UI thread of the returned Activity; if that is null,
        // the cancel is dropped without a log entry.
        final Activity activity = d.k().b();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportCancelResult();
                }
            });
        }
    }

}

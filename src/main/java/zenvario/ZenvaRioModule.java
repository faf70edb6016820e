package zenvario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

import org.json.JSONObject;

import java.util.List;

import app.login.LoginManager;
import app.sdk.framework.core.module.GameModule;
import app.sdk.shell.core.module.antiaddiction.task.net.request.QueryCertificationRequest;
import app.sdk.shell.core.module.antiaddiction.task.net.request.ReportExecuteRequest;
import app.sdk.shell.core.module.antiaddiction.task.net.response.JudgeTimingResponse;
import app.sdk.shell.core.module.antiaddiction.task.net.response.QueryCertificationResponse;
import app.storage.file.Logger;
import app.zenvario.callback.LoginRules;
import app.zenvario.model.AntiAddictContext;
import app.zenvario.model.JudgeLoginModel;
import app.zenvario.model.VisitorLoginModel;
import app.zenvario.report.ExecuteReportData;
import app.zenvario.task.DurationTimer;

/**
 * The anti-addiction module "zenvaRio" (switch YSDK_ZENVARIO_SWITCH): login rules from the
 * server's verdict, the played-time report every 5 minutes with the instructions it brings, the
 * real-name query and the report of each executed instruction. A "logout" instruction at login
 * refuses that login; one from the played time limits the current user until another user logs in (or reset).
 */
public class ZenvaRioModule extends GameModule implements AntiAddictService {
    private static final String TAG = "ZenvaRio";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DurationTimer timer = new DurationTimer(new DurationTimer.DurationListener() {
        @Override
        public void a(JudgeTimingResponse response) {
            onDuration(response);
        }
    });
    private boolean enabled;
    private boolean loginCheck = true;
    private volatile boolean limited;
    private volatile String limitedUser;
    private volatile int playedSeconds;
    private boolean visitor;
    private String userId = "";
    private AntiAddictContext pending;
    private AntiAddictListener listener;
    private AntiRegisterWindowCloseListener windowCloseListener;

    public ZenvaRioModule() {
        name = "zenvaRio";
    }

    @Override
    public void init() {
        enabled = a_2.a("YSDK_ZENVARIO_SWITCH", false);
        Logger.i(TAG, "init enabled=" + enabled);
    }

    /** Starts the played-time reports of the logged-in user (again when the game is back in front) unless limited. */
    @Override
    public void onStart() {
        UserLoginRet login = LoginManager.getInstance().getLoginRet();
        // a guest's visitor flag ends with the login of another platform
        visitor &= login.platform == ePlatform.Guest.val();
        // a played-time limit ends with the login of another user
        limited &= TextUtils.equals(login.open_id, limitedUser);
        if (enabled && login.ret == 0 && !limited) {
            timer.start(visitor);
        }
    }

    private void onDuration(JudgeTimingResponse response) {
        if (response.a != 0) {
            Logger.w(TAG, "judgeTiming failed " + response.a);
            return;
        }
        playedSeconds = response.getDuration();
        List instructions = response.getInstructions();
        if (instructions != null && !instructions.isEmpty()) {
            onResult(2, new AntiAddictRet((SingleInstructionModel) instructions.get(0), response.getTraceId()));
        }
    }

    /** An instruction (ret 1: at login, 2: from the played time): applied, handed to the game, reported. */
    @Override
    public void onResult(final int ret, final AntiAddictRet msg) {
        msg.ret = ret;
        if (msg.type == AntiAddictRet.TYPE_LOGOUT && ret == 2) {
            limitedUser = LoginManager.getInstance().getLoginRet().open_id;
            limited = true;
            timer.stop();
        }
        pending = new AntiAddictContext(msg, null, null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (ret == 1) {
                        listener.onLoginLimitNotify(msg);
                    } else {
                        listener.onTimeLimitNotify(msg);
                    }
                }
            }
        });
        reportResult(msg, System.currentTimeMillis() / 1000);
    }

    @Override
    public void reportResult(AntiAddictRet msg, long time) {
        UserLoginRet login = LoginManager.getInstance().getLoginRet();
        ExecuteReportData data = new ExecuteReportData();
        data.ruleName = msg.ruleFamily;
        data.instrTraceId = msg.traceId;
        data.execTime = (int) time;
        // a login verdict (ret 1, the guest login's) comes before the login is the current one: the user of setUserId
        boolean loginVerdict = msg.ret == 1;
        data.openId = loginVerdict ? userId : login.open_id;
        data.platform = loginVerdict ? ePlatform.Guest : ePlatform.getEnum(login.platform);
        k.a().a(new ReportExecuteRequest(data));
    }

    /** Today's played seconds as the server last counted them. */
    @Override
    public int getAge() {
        return playedSeconds;
    }

    @Override
    public void queryCertification(final QueryCertificationCallback callback) {
        UserLoginRet login = LoginManager.getInstance().getLoginRet();
        k.a().a(new QueryCertificationRequest(login.getLoginType(), login.platform, login.open_id,
                login.getAccessToken(), new h<QueryCertificationResponse>() {
                    @Override
                    public void a(final QueryCertificationResponse response) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(response.getCertificationRect());
                                }
                            }
                        });
                    }
                }));
    }

    @Override
    public boolean isLimited() {
        return limited;
    }

    @Override
    public boolean isAllowed() {
        return !enabled || !limited;
    }

    /** Shows the pending instruction; closing it tells the listener. */
    @Override
    public void showDialog() {
        final AntiAddictContext context = pending;
        Activity activity = d.k().b();
        if (context == null || activity == null) {
            return;
        }
        pending = null;
        new AlertDialog.Builder(activity)
                .setTitle(context.getResult().title)
                .setMessage(context.getResult().content)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onWindowClose();
                        }
                    }
                })
                .show();
    }

    @Override
    public boolean shouldShowDialog() {
        return pending != null;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The game paused: the time played so far is reported and the count stops until onStart. */
    @Override
    public void release() {
        timer.pause();
    }

    @Override
    public void reset() {
        timer.stop();
        limited = false;
        pending = null;
        playedSeconds = 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The login verdict (judgeLoginData, or visitorLoginData with its judgeLoginData): its first
     * instruction goes to the rules and the game; a logout instruction refuses the login.
     */
    @Override
    public boolean checkLoginRules(JSONObject lastLoginDatas, JSONObject currentLoginDatas,
                                   LoginRules loginRules, boolean isLogin) {
        loginRules.onStart();
        if (!enabled || !loginCheck || currentLoginDatas == null) {
            loginRules.onEnd();
            return true;
        }
        boolean refused = false;
        JudgeLoginModel judge;
        if (currentLoginDatas.has("visitorSwitch")) {
            VisitorLoginModel visitorModel = new VisitorLoginModel(currentLoginDatas);
            visitor = visitorModel.visitorSwitch == 1;
            judge = visitorModel.judgeLogin;
        } else {
            judge = new JudgeLoginModel(currentLoginDatas);
        }
        if (judge != null && judge.instructions != null && !judge.instructions.isEmpty()) {
            AntiAddictRet ret = new AntiAddictRet((SingleInstructionModel) judge.instructions.get(0), judge.traceId);
            onResult(1, ret);
            loginRules.onResult(ret);
            refused = ret.type == AntiAddictRet.TYPE_LOGOUT;
        }
        loginRules.onEnd();
        Logger.i(TAG, "checkLoginRules user=" + userId + " refused=" + refused);
        return !refused;
    }

    @Override
    public void setLoginCheck(boolean loginCheck) {
        this.loginCheck = loginCheck;
    }

    @Override
    public void setAntiAddictListener(AntiAddictListener antiAddictListener) {
        listener = antiAddictListener;
    }

    @Override
    public void onRegisterWindowClose() {
        if (windowCloseListener != null) {
            windowCloseListener.onWindowClose();
        }
    }

    @Override
    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener windowCloseListener) {
        this.windowCloseListener = windowCloseListener;
    }
}

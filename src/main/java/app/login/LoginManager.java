package app.login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.guest.login.GuestLogin;
import app.login.bridge.GameEventBridge;
import app.login.cg.CgInfoParser;
import app.login.cg.LoginCallback;
import app.login.cg.LoginHandlerRegistry;
import app.login.cg.LoginRequest;
import app.login.cg.LoginResult;
import app.login.wxqrcode.QrCodeActivity;
import app.sdk.framework.core.module.GameModule;
import app.sdk.framework.core.module.ModuleRegistry;
import app.storage.file.Logger;
import zenvario.AntiAddictManager;

/**
 * The login hub: holds the current login (never null), sends logins to the platform's user
 * module (QQ), the guest login, the WeChat QR login or the cloud-game login, and hands every
 * result once to each registered listener.
 */
public class LoginManager {
    private static final String TAG = "YSDK_LOGIN";
    private static volatile LoginManager instance;

    private final Set<LoginListener> listeners = new CopyOnWriteArraySet<>();
    private volatile UserLoginRet loginRet = new UserLoginRet();
    private ePlatform lastPlatform = ePlatform.QQ;

    private final UserListener moduleListener = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            notifyResult(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            Logger.i(TAG, "wakeup " + ret.open_id);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
        }
    };

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /** Registers a listener; a listener already registered is not added twice. */
    public static void addLoginListener(LoginListener listener) {
        if (listener != null) {
            getInstance().listeners.add(listener);
        }
    }

    public static void registerListener(LoginListener listener) {
        addLoginListener(listener);
    }

    public static void addListener(LoginListener listener) {
        addLoginListener(listener);
    }

    public UserLoginRet getLoginRet() {
        return loginRet;
    }

    public UserLoginRet getUserInfo() {
        return loginRet;
    }

    public void fillLoginRet(UserLoginRet ret) {
        UserLoginRet current = loginRet;
        ret.ret = current.ret;
        ret.flag = current.flag;
        ret.platform = current.platform;
        ret.msg = current.msg;
        ret.open_id = current.open_id;
        ret.pf = current.pf;
        ret.pf_key = current.pf_key;
        ret.nick_name = current.nick_name;
        ret.token.clear();
        ret.token.addAll(current.token);
        ret.setRegChannel(current.getRegChannel());
        ret.setLoginType(current.getLoginType());
    }

    public void fillUserInfo(UserLoginRet ret) {
        fillLoginRet(ret);
    }

    /**
     * A successful result (ret 0, flag 0) becomes the current login and starts the
     * anti-addiction checks for that user; every result reaches each listener once.
     */
    public void notifyResult(UserLoginRet ret) {
        Logger.i(TAG, "notifyResult ret=" + ret.ret + " flag=" + ret.flag + " platform=" + ret.platform);
        if (ret.ret == 0 && ret.flag == 0) {
            loginRet = new UserLoginRet(ret);
            AntiAddictManager.getInstance().setUserId(ret.open_id);
            AntiAddictManager.getInstance().onStart();
        }
        for (LoginListener listener : listeners) {
            listener.OnLoginNotify(ret);
        }
    }

    /** Called by the host Activity at start: the user modules report here; cloud login when in a cloud environment. */
    public void init(Activity activity) {
        UserModule qq = getUserModule(ePlatform.QQ);
        if (qq != null) {
            qq.setUserListener(moduleListener);
        }
        GameEventBridge.getInstance().init(activity.getIntent());
        if (GameEventBridge.getInstance().isCloudEnv()) {
            loginWithCloud(GameEventBridge.getInstance().getGameInfo());
        }
    }

    /** The cloud-game launch login: the host's login JSON goes to the handler of its login mode. */
    void loginWithCloud(String gameInfo) {
        LoginRequest request = new CgInfoParser().parse(gameInfo);
        Logger.i(TAG, "cloud login mode " + request.getLoginMode());
        LoginHandlerRegistry.getHandler(request.getLoginMode()).onResult(request, new LoginCallback() {
            @Override
            public void onSuccess(LoginResult result) {
                UserLoginRet ret = new UserLoginRet();
                ret.ret = 0;
                ret.flag = 0;
                ret.platform = result.getPlatform().val();
                ret.open_id = result.getOpenId();
                com.tencent.ysdk.module.user.UserToken token = new com.tencent.ysdk.module.user.UserToken();
                token.type = 1;
                token.value = result.getAccessToken();
                ret.token.add(token);
                notifyResult(ret);
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                UserLoginRet ret = new UserLoginRet();
                ret.ret = 1;
                ret.flag = errCode;
                ret.msg = errorMsg;
                notifyResult(ret);
            }
        });
    }

    public void login() {
        loginWithPlatform(lastPlatform);
    }

    public void loginWithPlatform(ePlatform platform) {
        lastPlatform = platform;
        UserLoginHelper.login(0, "loginWithPlatform", platform);
        switch (platform) {
            case QQ:
                UserModule qq = getUserModule(platform);
                if (qq != null) {
                    qq.setUserListener(moduleListener);
                    qq.login();
                    return;
                }
                break;
            case Guest:
                GuestLogin.getInstance().login();
                return;
            case WX:
                Activity activity = d.k().b();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, QrCodeActivity.class));
                    return;
                }
                break;
            default:
                break;
        }
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.flag = 3100;
        ret.msg = "no login for platform " + platform;
        notifyResult(ret);
    }

    /** Logs in with the stored record of the last platform's user module. */
    public void autoLogin() {
        UserModule module = getUserModule(lastPlatform);
        if (module == null) {
            loginWithPlatform(lastPlatform);
            return;
        }
        notifyResult(module.getLoginRecord());
    }

    public void requestUserInfo(ePlatform platform, UserRelationListener listener) {
        UserModule module = getUserModule(platform);
        if (module != null) {
            module.queryUserInfo(listener);
        } else if (listener != null) {
            UserRelationRet ret = new UserRelationRet();
            ret.platform = platform.val();
            ret.msg = "no user module for " + platform;
            listener.OnRelationNotify(ret);
        }
    }

    public void queryRelation(ePlatform platform, UserRelationListener listener) {
        requestUserInfo(platform, listener);
    }

    private UserModule getUserModule(ePlatform platform) {
        if (platform != ePlatform.QQ) {
            return null;
        }
        GameModule module = ModuleRegistry.getInstance().getModule("user_qq");
        return module instanceof UserModule ? (UserModule) module : null;
    }
}

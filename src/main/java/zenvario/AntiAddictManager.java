/*
 * Gives the rest of the code one entry point for anti-addiction calls, which it forwards to the
 * "zenvaRio" module. On the first successful lookup it finds that module in ModuleRegistry and
 * keeps it if it implements AntiAddictService. Until a module is found, every call looks it up
 * again, so a module registered later is picked up. Without a module, void calls do nothing,
 * getAge returns -1 and each boolean query returns false. Only onRegisterWindowClose and
 * checkLoginRules also log an error in that case. shouldShowDialog checks a switch before it looks
 * at the module at all.
 */
package zenvario;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.g.a_2;

import org.json.JSONObject;

import app.storage.file.Logger;
import app.sdk.framework.core.module.GameModule;
import app.sdk.framework.core.module.ModuleRegistry;
import app.zenvario.callback.LoginRules;

/**
 * 防沉迷调用入口，转发给 "zenvaRio" 模块。
 */
public class AntiAddictManager {

    /**
     * volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see a non-null reference to an object that is not yet fully built.
     */
    private static volatile AntiAddictManager instance;
    /**
     * Filled in at most once per found module and never cleared here, so a module later removed
     * from the registry is still used.
     */
    private AntiAddictService service = null;

    public static AntiAddictManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictManager.class) {
                if (instance == null) {
                    instance = new AntiAddictManager();
                }
            }
        }
        return instance;
    }

    /** 首次使用时从模块注册表中查找防沉迷模块 */
    private AntiAddictService getService() {
        if (service != null) {
            return service;
        }
        ModuleRegistry registry = ModuleRegistry.getInstance();
        // A null registry, no "zenvaRio" entry or a module of another type all leave service null
        // and cache nothing, so the next call tries again.
        if (registry != null) {
            GameModule module = registry.getModule("zenvaRio");
            if (module instanceof AntiAddictService) {
                service = (AntiAddictService) module;
            }
        }
        return service;
    }

    public int getAge() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            return antiAddictService.getAge();
        }
        // -1 means no module was found; it is not an age the module reported.
        return -1;
    }

    public void queryCertification(QueryCertificationCallback queryCertificationCallback) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.queryCertification(queryCertificationCallback);
        }
    }

    public void showDialog() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.showDialog();
        }
    }

    public boolean shouldShowDialog() {
        // 开关打开时不显示弹窗
        if (a_2.a("YSDK_ZENVARIO_DIALOG_SWITCH", false)) {
            return false;
        }
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            return antiAddictService.shouldShowDialog();
        }
        return false;
    }

    public boolean isLimited() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            return antiAddictService.isLimited();
        }
        return false;
    }

    public void onRegisterWindowClose() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.onRegisterWindowClose();
        } else
            Logger.error("ZenvaRio", "onRegisterWindowClose bad");
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener antiRegisterWindowCloseListener) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.setRegisterWindowCloseListener(antiRegisterWindowCloseListener);
        }
    }

    /**
     * @param userId 用户ID。
     */
    public void setUserId(String userId) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.setUserId(userId);
        }
    }

    public void release() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.release();
        }
    }

    public void reset() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.reset();
        }
    }

    public void onStart() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.onStart();
        }
    }

    public void setEnabled(boolean enabled) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.setEnabled(enabled);
        }
    }

    /**
     * @param lastLoginDatas  上次登陆的记录
     * @param loginRules      登陆规则
     * @return 未找到防沉迷模块时返回 false
     */
    public boolean checkLoginRules(
            JSONObject lastLoginDatas, JSONObject currentLoginDatas, LoginRules loginRules,
            boolean isSwitchLogin) {
        // isSwitchLogin is passed as the interface's isLogin argument.
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            return antiAddictService.checkLoginRules(
                    lastLoginDatas, currentLoginDatas, loginRules, isSwitchLogin);
        } else
            Logger.error("ZenvaRio", "checkZenvaRioLoginRules bad");
        // false here means no module was found, not that the rules were checked and failed.
        return false;
    }

    public void setLoginCheck(boolean loginCheck) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.setLoginCheck(loginCheck);

        }
    }

    public boolean isAllowed() {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            return antiAddictService.isAllowed();
        }
        // With no module this reports not allowed while isLimited reports not limited; callers
        // that check only one of the two will act differently.
        return false;
    }

    public void dispatchResult(int ret, AntiAddictRet msg) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            // Forwarded to the module's onResult, not to a method of the same name.
            antiAddictService.onResult(ret, msg);
        }
    }

    public void setAntiAddictListener(AntiAddictListener antiAddictListener) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.setAntiAddictListener(antiAddictListener);
        }
    }

    public void reportResult(AntiAddictRet msg, long time) {
        AntiAddictService antiAddictService = getService();
        if (antiAddictService != null) {
            antiAddictService.reportResult(msg, time);
        }
    }
}

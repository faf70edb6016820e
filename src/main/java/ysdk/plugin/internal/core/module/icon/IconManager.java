package ysdk.plugin.internal.core.module.icon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

import app.login.LoginListener;
import app.login.LoginManager;
import app.storage.file.Logger;
import floatwindow.icon.FloatIconManager;
import ysdk.icon.menu.IconMenuRequest;
import ysdk.icon.menu.MenuIconInfo;
import ysdk.icon.view.MenuConfig;

/**
 * 悬浮图标模块：登录后（开关 YSDK_ICON_SWITCH 打开时）拉取菜单配置并显示悬浮图标，
 * 登录失败（含宿主的登录取消）或宿主 Activity 销毁时移除。
 */
public class IconManager implements LoginListener {
    private static final String TAG = "YSDK_ICON";
    /** Version of the icon module this client runs, sent with the menu request. */
    private static final int ICON_VERSION = 1;
    private static final IconManager instance = new IconManager();
    private boolean iconShown;

    public static IconManager getInstance() {
        return instance;
    }

    public int getIconVersion() {
        return ICON_VERSION;
    }

    /**
     * Listens for logins and for the destruction of the host Activity.
     */
    public void init(final Activity host) {
        LoginManager.addLoginListener(this);
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == host) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    closeIcon();
                }
            }

            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        if (ret == null || ret.ret != 0 || TextUtils.isEmpty(ret.open_id)) {
            // a failed login may come on a request thread; the icon's views are the main thread's
            new Handler(Looper.getMainLooper()).post(this::closeIcon);
            return;
        }
        if (!a_2.a("YSDK_ICON_SWITCH", true)) {
            Logger.i(TAG, "icon switch is off");
            return;
        }
        k.a().a(new IconMenuRequest(ePlatform.getEnum(ret.platform), ret.open_id, ret.getAccessToken(),
                MenuConfig.getInstance().getMenuTag(), new h<MenuIconInfo>() {
            @Override
            public void a(final MenuIconInfo info) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onMenu(info);
                    }
                });
            }
        }));
    }

    private void onMenu(MenuIconInfo info) {
        if (info.a != 0) {
            Logger.w(TAG, "menu request failed: " + info);
            return;
        }
        MenuConfig config = MenuConfig.getInstance();
        config.updateFrom(info);
        config.setItems(info.menuItems);
        config.setMenuTag(info.menuTag);
        config.setIconVersion(ICON_VERSION);
        config.setShowRedDot(config.hasMatchingItem());
        FloatIconManager.getInstance().setFloatMenuEnabled(info.iconCanBeShowed);
        iconShown = true;
        FloatIconManager.getInstance().showIconWindow(info.yybPicUrl);
    }

    private void closeIcon() {
        if (iconShown) {
            iconShown = false;
            FloatIconManager.getInstance().closeAllView();
        }
    }
}

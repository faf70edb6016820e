/*
 * Sends each pull to both config sources: CloudSettingsManager first, then ConfigFetcher. Its
 * constructor registers a login listener. From then on, every login with ret 0 and flag 0 starts a
 * scene-1 pull. That listener exists only after getInstance() has been called once.
 */
package app.settings2;

import app.login.LoginListener;
import app.login.LoginManager;
import app.settings.cloud.CloudSettingsManager;
import app.settings.config.ConfigFetcher;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 配置拉取控制类
 */
class SettingsSyncController {
    private static volatile SettingsSyncController instance = null;

    private class LoginNotifyListener implements LoginListener {

        @Override
        public void OnLoginNotify(UserLoginRet arg0) {
            // Both ret and flag must be 0; any other value, e.g. ret 0 with flag 1, leads to no
            // pull.
            if (arg0.ret == 0 && arg0.flag == 0) {
                pullCloudSettings(1);
            }
        }
    }

    private SettingsSyncController() {
        LoginNotifyListener loginNotifyListener = new LoginNotifyListener();

        // Registered once, from the singleton constructor.
        LoginManager.registerListener(loginNotifyListener);
    }

    static SettingsSyncController getInstance() {
        if (instance == null) {
            synchronized(SettingsSyncController.class) {
                if (instance == null) {
                    instance = new SettingsSyncController();
                }
            }
        }

        return instance;
    }

    protected void pullCloudSettings(int pullType) {
        // Each manager queues its own request, so the two responses arrive on their own, in no
        // fixed order.
        CloudSettingsManager.getInstance().pullCloudSettings(pullType);
        ConfigFetcher.getInstance().pullConfig(pullType);
    }

}

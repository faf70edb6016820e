package org.cocos2dx.javascript.utils;

import app.login.LoginManager;

/**
 * The game's platform login: the shell's login (app.login.LoginManager) on the last chosen platform.
 */
public class YsdkHelper {
    private static final YsdkHelper instance = new YsdkHelper();

    public static YsdkHelper getInstance() {
        return instance;
    }

    public void login() {
        LoginManager.getInstance().login();
    }
}

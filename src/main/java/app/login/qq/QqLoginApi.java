/*
 * Forwards login calls to the user module registered under "user_qq", reached through a lazily
 * created singleton. The module is looked up in ModuleRegistry on first use and cached once it
 * turns out to be a UserModule. Until then, every call repeats the lookup. While no module is
 * found, each method logs the missing call and returns a fallback: false, null, or a failure login
 * record.
 */
package app.login.qq;

import android.content.Intent;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

import app.login.UserModule;
import app.sdk.framework.core.module.GameModule;
import app.sdk.framework.core.module.ModuleRegistry;
import app.util.DateUtil;
import app.storage.file.Logger;

@YSDKSupportVersion("1.0.0")
public class QqLoginApi {

	/**
	 * Stays null until a lookup finds a UserModule, so a failed lookup is simply retried on the
	 * next call.
	 */
	private UserModule userModule;

	/**
	 * Must be volatile for the double-checked locking below, so other threads never see a partly
	 * constructed instance.
	 */
	private volatile static QqLoginApi instance = null;

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static QqLoginApi getInstance() {
		if (instance == null) {
			synchronized (QqLoginApi.class) {
				if (instance == null) {
					instance = new QqLoginApi();
				}
			}
		}
		return instance;
	}

	private QqLoginApi() {

	}

	/**
	 * Returns the cached module if there is one. Otherwise it queries the registry; an absent
	 * module or one of another type yields null and leaves the cache empty.
	 */
	private UserModule getUserModule() {
		if (userModule != null) {
			return userModule;
		}
		ModuleRegistry moduleRegistry = ModuleRegistry.getInstance();
		if (moduleRegistry != null) {
			GameModule gameModule = moduleRegistry
                    .getModule("user_qq");

			Logger.info("YSDK.QQApi", "user_qq");
			if (gameModule instanceof UserModule) {
				userModule = (UserModule) gameModule;
			}
		}
		return userModule;
	}

	/**
	 * Returns false when no module is available.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		boolean result = false;
		UserModule userModule = getUserModule();
		if (userModule != null) {
			result = userModule.onActivityResult(requestCode, resultCode, data);
		}else {
			Logger.error(" YSDK_LOGIN_QQ", DateUtil.missingModuleMessage("onActivityResult"));
		}
		return result;
	}

	public void queryUserInfo(UserRelationListener userRelationListener) {
		UserModule userModule = getUserModule();
		if (userModule != null) {
			userModule.queryUserInfo(userRelationListener);
		}else {
			Logger.error(" YSDK_LOGIN_QQ", DateUtil.missingModuleMessage("queryUserInfo"));
		}
	}

	/**
	 * Unlike the other methods, a missing module is not logged here. The caller instead gets a
	 * fresh record with ret 1 and flag 1005, so this fallback path never returns null.
	 */
	public UserLoginRet getLoginRecord() {
		UserLoginRet ret = null;
		UserModule userModule = getUserModule();
		if (userModule != null) {
			ret =  userModule.getLoginRecord();
		}else {
			ret = new UserLoginRet();
			ret.ret = 1;
			ret.flag = 1005;
		}

		return ret;
	}

    /**
     * Returns null when no module is available.
     */
    public WakeupRet handleIntent(Intent intent) {
		UserModule userModule = getUserModule();
		if (userModule != null) {
			return userModule.handleIntent(intent);
		}else {
			Logger.error(" YSDK_LOGIN_QQ", DateUtil.missingModuleMessage("handleIntent"));
			return null;
		}
	}

	public void loginWithCloudRecord(QqUserLoginRet userLoginRet) {
		UserModule userModule = getUserModule();
		if (userModule != null) {
			Logger.info("YSDK_CG_LOGIN", "loginWithCloudRecord " + userModule.toString());
			userModule.loginWithCloudRecord(userLoginRet);
		}else {
			Logger.error(" YSDK_LOGIN_QQ", DateUtil.missingModuleMessage("loginWithCloudRecord"));
		}
	}

	/**
	 * A missing module is logged at info rather than error level, and null is returned.
	 */
	public com.tencent.ysdk.module.user.UserLoginRet getLaunchRecord() {
		UserModule userModule = getUserModule();
		if (userModule != null) {
			return userModule.getLaunchRecord();
		}else {
			Logger.info(" YSDK_LOGIN_QQ", DateUtil.missingModuleMessage("getLaunchRecord"));
			return null;
		}
	}
}

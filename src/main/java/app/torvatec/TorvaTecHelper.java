/*
 * Static shortcuts to the module behind TorvaTecApiImpl; they return an empty string or do nothing
 * when no module is registered.
 */
package app.torvatec;

import app.sdk.framework.core.module.launchgift.callback.TorvaTecCallback;

/**
 * 礼包模块辅助类
 */
public class TorvaTecHelper {


	/**
	 * 设置兑换礼包监听器
	 * 
	 * @param requestCallback TorvaTecCallback
	 *            返回的兑换结果
	 */
	public static void setGiftListener(TorvaTecCallback requestCallback) {
		// Once found, the module stays cached in TorvaTecApiImpl, so the second getDelegate call
		// returns the same non-null module.
		if (TorvaTecApiImpl.getInstance().getDelegate() == null) {
			return;
		}
		TorvaTecApiImpl.getInstance().getDelegate().setGiftListener(requestCallback);
	}


	/**
	 * 获取游戏用户唯一标识
	 */
	public static String getGameUid() {
		if (TorvaTecApiImpl.getInstance().getDelegate() == null) {
			return "";
		}
		return TorvaTecApiImpl.getInstance().getDelegate().getGameUid();
	}


	/**
	 * 获取游戏SessionKey
	 */
	public static String getSessionKey() {
		if (TorvaTecApiImpl.getInstance().getDelegate() == null) {
			return "";
		}
		return TorvaTecApiImpl.getInstance().getDelegate().getSessionKey();
	}

}

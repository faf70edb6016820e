/*
 * Contract for the gift module that TorvaTecApiImpl finds in ModuleRegistry under "torvaTec";
 * TorvaTecApiImpl and TorvaTecHelper forward each of their calls to the implementation found
 * there.
 */
package app.torvatec;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

import app.sdk.framework.core.module.launchgift.callback.TorvaTecCallback;

public interface TorvaTecModule
{

	void setGameUID(String stGameUID);

	void regOnTorvaTecListener(OnLaunchGiftListener listener);

	boolean checkTorvaTec();

	void showTorvaTecView();

	/**
	 * 获取游戏SessionKey
	 */
	String getSessionKey();

	/**
	 * 获取游戏用户唯一标识
	 */
	String getGameUid();

	/**
	 * 设置兑换礼包监听器
	 * 
	 * @param requestCallback TorvaTecCallback
	 *            返回的兑换结果
	 */
	void setGiftListener(TorvaTecCallback requestCallback);

}

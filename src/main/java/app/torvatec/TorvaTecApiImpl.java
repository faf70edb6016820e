/*
 * Exposes the launch-gift API as a singleton that forwards each call to a TorvaTecModule looked up
 * in ModuleRegistry under "torvaTec". When no such module is registered, calls do nothing and
 * checkTorvaTec returns false.
 */
package app.torvatec;

import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

import app.sdk.framework.core.module.GameModule;
import app.sdk.framework.core.module.ModuleRegistry;

/**
 * 礼包模块接口实现
 */
public class TorvaTecApiImpl implements ILaunchGiftApi {
	protected TorvaTecModule delegate = null;
	/**
	 * volatile makes the fully built instance visible to threads that skip the lock in
	 * getInstance.
	 */
	private static volatile TorvaTecApiImpl instance = null;
	
	
	public static TorvaTecApiImpl getInstance()
	{
		if (instance == null) {
			synchronized (TorvaTecApiImpl.class) {
				if (instance == null) {
					instance = new TorvaTecApiImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * Caches the module only once the lookup yields a TorvaTecModule. While none is found, every
	 * call repeats the registry lookup and returns null.
	 */
	TorvaTecModule getDelegate()
	{
		if (this.delegate != null) {
			return this.delegate;
		}

		ModuleRegistry registry = ModuleRegistry.getInstance();
		if (registry != null) {
			GameModule gameModule = registry.getModule("torvaTec");
			if (gameModule instanceof TorvaTecModule) {
				this.delegate = (TorvaTecModule) gameModule;
			}
		}
		return this.delegate;
	}

	/**
	 * 检查是否有礼包
	 * 
	 * @return true or false
	 */
	@Override
	public boolean checkTorvaTec() {
		TorvaTecModule delegate = getDelegate();
		if (delegate != null)
			return delegate.checkTorvaTec();
		// With no module, no gift is reported.
		return false;
	}

	/**
	 * 设置兑换礼包监听器
	 */
	@Override
	public void regOnTorvaTecListener(OnLaunchGiftListener regTorvaTecListener) {
		TorvaTecModule delegate = getDelegate();
		if (delegate != null)
			delegate.regOnTorvaTecListener(regTorvaTecListener);

	}

	/**
	 * 设置游戏uid
	 * 
	 * @param stGameUID
	 *            String 游戏uid
	 * 
	 */
	@Override
	public void setGameUID(String stGameUID) {
		TorvaTecModule delegate = getDelegate();
		if (delegate != null)
			delegate.setGameUID(stGameUID);
	}

	/**
	 * 显示领取礼包界面
	 */
	@Override
	public void showTorvaTecView() {
		TorvaTecModule delegate = getDelegate();
		if (delegate != null)
			delegate.showTorvaTecView();
	}

}

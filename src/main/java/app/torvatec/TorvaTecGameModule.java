package app.torvatec;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

import app.sdk.framework.core.module.GameModule;
import app.sdk.framework.core.module.launchgift.callback.TorvaTecCallback;
import app.storage.file.Logger;

/**
 * 礼包模块：保存游戏uid与监听器，告知是否有待领取的礼包，并把兑换结果交给 TorvaTecCallback。
 * 本工程没有礼包来源（无礼包服务端、启动参数中也没有礼包），因此始终没有待领取的礼包。
 */
public class TorvaTecGameModule extends GameModule implements TorvaTecModule {
    private static final String TAG = "YSDK_TORVATEC";
    private String gameUid = "";
    private OnLaunchGiftListener launchGiftListener;
    private TorvaTecCallback giftCallback;

    public TorvaTecGameModule() {
        name = "torvaTec";
    }

    @Override
    public void setGameUID(String stGameUID) {
        gameUid = stGameUID == null ? "" : stGameUID;
    }

    @Override
    public void regOnTorvaTecListener(OnLaunchGiftListener listener) {
        launchGiftListener = listener;
    }

    @Override
    public boolean checkTorvaTec() {
        // 没有礼包来源，故无待领取的礼包
        return false;
    }

    @Override
    public void showTorvaTecView() {
        Logger.info(TAG, "showTorvaTecView, uid=" + gameUid);
        if (giftCallback != null) {
            giftCallback.onResult(-1, "no launch gift");
        }
    }

    @Override
    public String getSessionKey() {
        return "";
    }

    @Override
    public String getGameUid() {
        return gameUid;
    }

    @Override
    public void setGiftListener(TorvaTecCallback requestCallback) {
        giftCallback = requestCallback;
    }
}

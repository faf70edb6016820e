// Stand-in for the platform SDK's public launch-gift API interface (com.tencent.ysdk.module.launchgift).
package com.tencent.ysdk.module.launchgift;

public interface ILaunchGiftApi {
    boolean checkTorvaTec();

    void regOnTorvaTecListener(OnLaunchGiftListener listener);

    void setGameUID(String gameUid);

    void showTorvaTecView();
}

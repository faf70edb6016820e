// Stand-in for the Cocos engine's CocosHelper: the engine has no separate game thread here,
// so a task meant for the game thread runs at once on the calling thread.
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}

// Stand-in for the ByteDance AppLog (device registration and event stats) SDK's InitConfig: the
// settings are accepted and dropped; the setters keep the names the project calls them by.
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void ᕂ(int value) {
    }

    public void ࠁ(boolean value) {
    }

    public void 㞥(boolean value) {
    }

    public void ㆷ(boolean value) {
    }
}

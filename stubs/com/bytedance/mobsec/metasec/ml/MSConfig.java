// Stand-in for the ByteDance mobile-security (metasec) SDK's MSConfig: the app id the manager is kept
// under; the other settings are accepted and dropped.
package com.bytedance.mobsec.metasec.ml;

public class MSConfig {
    final String appId;

    private MSConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private final String appId;

        public Builder(String appId, String extra) {
            this.appId = appId;
        }

        public Builder setBDDeviceID(String deviceId) {
            return this;
        }

        public Builder setClientType(int clientType) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setInstallID(String installId) {
            return this;
        }

        public MSConfig build() {
            return new MSConfig(appId);
        }
    }
}

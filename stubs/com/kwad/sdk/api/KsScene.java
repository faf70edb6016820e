// Stand-in for the Kuaishou ad SDK's KsScene: the request of one load (position id and ad count are
// kept; the rest is accepted and dropped).
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;
    private int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    int getAdNum() {
        return adNum;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}

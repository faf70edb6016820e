// Stand-in for the OPPO (HeyTap) ad SDK's rewarded video request parameters.
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    public static class Builder {
        public Builder setFetchTimeout(long timeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}

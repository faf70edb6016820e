// Stand-in for the vivo ad SDK's ad request parameters: the position (unit) id.
package com.vivo.mobilead.unified.base;

public class AdParams {
    final String positionId;

    AdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}

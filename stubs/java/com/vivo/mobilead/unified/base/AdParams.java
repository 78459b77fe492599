/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Keeps only the position id; the vivo SDK's builder also applies the other setters' values.
     */
    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setWxAppid(String appId) {
            return this;
        }

        public Builder setFetchTimeout(int timeoutMs) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setVideoPlayMute(boolean mute) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}

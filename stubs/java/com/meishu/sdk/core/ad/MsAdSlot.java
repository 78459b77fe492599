/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad;

public class MsAdSlot {
    private MsAdSlot() {
    }

    /**
     * All setters drop their values; the real slot carries pid, size and count.
     */
    public static class Builder {
        public Builder setPid(String pid) {
            return this;
        }

        public Builder setFetchCount(int count) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setIsHideSkipBtn(boolean hide) {
            return this;
        }

        public Builder setSplashIsFullScreen(boolean fullScreen) {
            return this;
        }

        public Builder setVideoMute(boolean mute) {
            return this;
        }

        public MsAdSlot build() {
            return new MsAdSlot();
        }
    }
}

/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core;

public class MSAdConfig {
    private MSAdConfig() {
    }

    /** What the SDK may read of the device. */
    public static class CustomController {
        public boolean isCanUseLocation() {
            return true;
        }

        public boolean isCanUsePhoneState() {
            return true;
        }

        public boolean isCanUseWifiState() {
            return true;
        }

        public boolean isCanUseAndroidId() {
            return true;
        }

        public boolean canReadInstalledPackages() {
            return true;
        }

        public boolean isCanUseImsi() {
            return true;
        }

        public boolean canUseMacAddress() {
            return true;
        }

        public boolean canUseStoragePermission() {
            return true;
        }

        public boolean isCanUsePermissionRecordAudio() {
            return true;
        }

        public String getAndroidId() {
            return null;
        }

        public String getOaid() {
            return null;
        }

        public String getMacAddress() {
            return null;
        }

        public String getDevImei() {
            return null;
        }
    }

    /**
     * Every setter here drops its argument and build gives an empty config, whereas the real
     * Meishu builder keeps the app id, debug flag and controller for init.
     */
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder downloadConfirm(int confirm) {
            return this;
        }

        public Builder enableOaid(boolean enable) {
            return this;
        }

        public Builder splashClickText(String text) {
            return this;
        }

        public Builder setSplashClickToClose(boolean close) {
            return this;
        }

        public Builder setWxAppid(String appId) {
            return this;
        }

        public Builder customController(MsCustomController controller) {
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig();
        }
    }
}

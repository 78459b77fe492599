/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.base.util.init;

public class VlionSdkConfig {
    private VlionSdkConfig() {
    }

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            return this;
        }

        public Builder setPrivateController(VlionPrivateController controller) {
            return this;
        }

        public VlionSdkConfig build() {
            return new VlionSdkConfig();
        }
    }
}

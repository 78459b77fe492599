// Stand-in for the closed ToBid (WindMill) ad SDK.
package com.velrilio.sdk;

public class WMAdConfig {
    private WMAdConfig() {
    }

    public static class Builder {
        public Builder customController(WMCustomController controller) {
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig();
        }
    }
}

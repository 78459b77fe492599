// Stand-in for the closed ToBid (WindMill) ad SDK.
package com.velrilio.sdk;

public class WMNetworkConfig {
    public static class Builder {
        public WMNetworkConfig build() {
            return new WMNetworkConfig();
        }
    }
}

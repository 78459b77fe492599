/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    private SplashAdParams() {
    }

    public static class Builder {
        public Builder setFetchTimeout(long timeoutMs) {
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}

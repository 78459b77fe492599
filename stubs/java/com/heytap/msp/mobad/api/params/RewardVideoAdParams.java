/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    private RewardVideoAdParams() {
    }

    public static class Builder {
        public Builder setFetchTimeout(long timeoutMs) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}

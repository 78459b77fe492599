/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

import java.util.List;

public class AdParam {
    public static class Builder {
        public Builder addBiddingParamMap(String adId, BiddingParam param) {
            return this;
        }

        public Builder setTMax(int tMax) {
            return this;
        }

        public Builder setCur(List<String> currencies) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}

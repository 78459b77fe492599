/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

import java.util.List;

public class BiddingParam {
    public static class Builder {
        public Builder setBidFloor(float bidFloor) {
            return this;
        }

        public Builder setBidFloorCur(String currency) {
            return this;
        }

        public Builder setBpkgName(List<String> packageNames) {
            return this;
        }

        public BiddingParam build() {
            return new BiddingParam();
        }
    }
}

/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

/**
 * Keeps only nonPersonalizedAd; real RequestOptions also carries child-protection and
 * content-rating settings.
 */
public class RequestOptions {
    private final Integer nonPersonalizedAd;

    RequestOptions(Integer nonPersonalizedAd) {
        this.nonPersonalizedAd = nonPersonalizedAd;
    }

    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public Builder toBuilder() {
        return new Builder().setNonPersonalizedAd(nonPersonalizedAd);
    }

    public static class Builder {
        private Integer nonPersonalizedAd;

        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(nonPersonalizedAd);
        }
    }
}

/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam param) {
        NativeAd ad = new NativeAd(builder.adListener);
        ad.load(() -> builder.loadedListener.onNativeAdLoaded(ad));
    }

    public static class Builder {
        private AdListener adListener = new AdListener();
        private NativeAd.NativeAdLoadedListener loadedListener;

        /**
         * Context and ad id are dropped here, while real HMS loads ads for that slot id.
         */
        public Builder(Context context, String adId) {
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}

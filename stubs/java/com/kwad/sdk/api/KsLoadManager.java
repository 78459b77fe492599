/* Stand-in for the closed Kuaishou (KS) ad SDK: answers with a plain ad; see KsAdSDK. */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface InterstitialAdListener {
        void onError(int code, String message);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public void loadInterstitialAd(String posId, InterstitialAdListener listener) {
        KsInterstitialAd ad = new KsInterstitialAd(KsAdSDK.ecpm);
        KsAdSDK.post(() -> listener.onInterstitialAdLoad(Collections.singletonList(ad)));
    }
}

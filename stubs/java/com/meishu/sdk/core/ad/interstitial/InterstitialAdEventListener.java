/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface InterstitialAdEventListener {
    void onAdReady(InterstitialAd interstitialAd);

    void onAdError(AdErrorInfo errorInfo);
}

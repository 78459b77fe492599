/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAd;

public class InterstitialAd extends MsAd {
    public void showAD(Activity activity, Object extra) {
        showAd(activity);
    }

    public void showAd(Activity activity) {
        shown();
    }
}

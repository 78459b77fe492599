/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
        callEvent("show", null);
    }

    public void callInterstitialAdClick() {
        callEvent("click", null);
    }

    public void callInterstitialClosed() {
        callEvent("close", null);
    }
}

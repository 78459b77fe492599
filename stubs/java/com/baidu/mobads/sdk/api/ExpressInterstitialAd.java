/* Stand-in for the closed Baidu (BQT) ad SDK: answers with a plain ad; see BDAdConfig. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class ExpressInterstitialAd {
    public interface InterstitialAdListener {
        void onADLoaded();

        void onNoAd(int code, String message);

        void onADExposed();

        void onAdClick();

        void onAdClose();
    }

    private final String ecpmLevel = String.valueOf(BDAdConfig.ecpm);
    private InterstitialAdListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports loaded and never calls onNoAd, which the real SDK uses for failed loads.
     */
    public void load() {
        BDAdConfig.post(listener::onADLoaded);
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String winPrice) {
    }

    public void show() {
        BDAdConfig.post(listener::onADExposed);
        BDAdConfig.post(listener::onAdClose);
    }

    public void destroy() {
    }
}

/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdClick();

    void onAdClose();

    @Deprecated
    void onAdFailed(String message);

    void onAdFailed(int code, String message);

    void onAdReady();

    void onAdShow();
}

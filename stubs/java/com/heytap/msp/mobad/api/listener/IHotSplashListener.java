/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.listener;

public interface IHotSplashListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(int code, String message);

    void onAdReady();

    void onAdShow(String info);
}

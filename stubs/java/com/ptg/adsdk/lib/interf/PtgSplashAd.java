/* Stand-in for the closed PTG ad SDK: answers with a plain ad; see PtgAdSdk. */
package com.ptg.adsdk.lib.interf;

import android.view.ViewGroup;

import com.ptg.adsdk.lib.model.AdError;

public interface PtgSplashAd {
    void showAd(ViewGroup container);

    int getEcpm();

    void sendWinNotification(int price);

    void sendLossNotification(int winPrice, int reason);

    void setSplashInteractionListener(SplashInteractionListener listener);

    void destroy();

    interface LoadListener {
        void onSplashAdLoad(PtgSplashAd ad);

        void onTimeout();

        void onError(AdError error);
    }

    interface SplashInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdSkip();

        void onAdTimeOver();

        void onRenderFail();
    }
}

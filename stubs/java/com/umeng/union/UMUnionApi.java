/* Stand-in for the closed Umeng ad SDK (U-AdPlus): answers with a plain ad; see UMUnionSdk. */
package com.umeng.union;

import android.view.View;

public interface UMUnionApi {
    enum AdType {
        SPLASH, INTERSTITIAL, NATIVE
    }

    interface AdLoadListener<T> {
        void onSuccess(AdType type, T ad);

        void onFailure(AdType type, String message);
    }

    interface AdEventListener {
        void onExposed();

        void onClicked(View view);

        void onError(int code, String message);
    }

    interface SplashAdListener extends AdEventListener {
        void onDismissed();
    }

    interface InterstitialAdListener extends AdEventListener {
        void onClosed();
    }

    /** A loaded ad: its price, and the win and loss notices. */
    interface BiddingAd {
        int getECPM();

        void sendWinNotification(int price);

        void sendLossNotification(int winPrice, int reason);
    }
}

/* Stand-in for the closed PTG ad SDK: answers with a plain ad; see PtgAdSdk. */
package com.ptg.adsdk.lib.interf;

import android.app.Activity;

import com.ptg.adsdk.lib.model.AdError;

public interface PtgInteractionAd {
    void showInteractionAd(Activity activity);

    int getEcpm();

    void sendWinNotification(int price);

    void sendLossNotification(int winPrice, int reason);

    void setInteractionListener(InteractionListener listener);

    void destroy();

    interface LoadListener {
        void onInteractionAdLoad(PtgInteractionAd ad);

        void onError(AdError error);
    }

    interface InteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();

        void onRenderFail(int code, String message);
    }
}

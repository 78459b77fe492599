/* Stand-in for the closed PTG ad SDK: answers with a plain ad; see PtgAdSdk. */
package com.ptg.adsdk.lib.interf;

import android.app.Activity;

import com.ptg.adsdk.lib.model.AdError;

public interface PtgRewardVideoAd {
    void showRewardVideoAd(Activity activity);

    int getEcpm();

    void sendWinNotification(int price);

    void sendLossNotification(int winPrice, int reason);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void destroy();

    interface LoadListener {
        void onRewardVideoAdLoad(PtgRewardVideoAd ad);

        void onError(AdError error);
    }

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify);

        void onSkippedVideo();
    }
}

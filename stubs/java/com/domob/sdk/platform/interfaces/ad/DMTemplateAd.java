/* Stand-in for the closed Domob (DM) ad SDK: answers with a plain ad; see platform.DMAdSdk. */
package com.domob.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.platform.DMAdSdk;

/** A rendered ad; a shown rewarded video reports its show, its end, the reward and its close. */
public class DMTemplateAd {
    public interface RewardAdListener {
        void onRewardArrived(boolean isRewardValid, Bundle args);

        void onAdShow();

        void onAdClose();

        void onAdClick();

        void onVideoComplete();

        void onSkipVideo();

        void onVideoError();
    }

    public interface InteractionAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    private final int bidPrice;
    private RewardAdListener listener;
    private boolean destroyed;

    public DMTemplateAd(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public void biddingSuccess(int price) {
    }

    public void biddingFailed(int winPrice, DMAdBiddingCode code) {
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Posts show, video end, a valid reward and close at once on the main thread and ignores the
     * activity; the real SDK plays the video and reports these as it plays.
     */
    public void showRewardVideoAd(Activity activity) {
        DMAdSdk.post(listener::onAdShow);
        DMAdSdk.post(listener::onVideoComplete);
        DMAdSdk.post(() -> listener.onRewardArrived(true, new Bundle()));
        DMAdSdk.post(listener::onAdClose);
    }

    public void showInterstitialAd(Activity activity, InteractionAdListener listener) {
        DMAdSdk.post(listener::onAdShow);
        DMAdSdk.post(listener::onAdClose);
    }

    public void destroy() {
        destroyed = true;
    }
}

/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

/** Shows through the winning custom network; CSJ's own video shows, rewards and closes. */
public class TTRewardVideoAd extends TTClientBidding {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoError();

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Auction.Entry entry) {
        super(entry);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (entry.loader != null) {
            ((MediationCustomRewardVideoLoader) entry.loader).showAd(activity);
            return;
        }
        // For CSJ's own slot, this stub plays nothing: it reports a show, a valid reward and a
        // close in that order, while CSJ plays its video before it rewards.
        entry.onEvent("show", null);
        TTAdSdk.handler.post(() -> listener.onRewardArrived(true, 0, new Bundle()));
        entry.onEvent("close", null);
    }

    @Override
    void onEvent(String event, Object arg) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case "show":
                listener.onAdShow();
                break;
            case "click":
                listener.onAdVideoBarClick();
                break;
            case "close":
                listener.onAdClose();
                break;
            case "error":
                listener.onVideoError();
                break;
            case "skip":
                listener.onSkippedVideo();
                break;
            case "reward":
                listener.onRewardArrived(((MediationRewardItem) arg).rewardVerify(), 0, new Bundle());
                break;
        }
    }
}

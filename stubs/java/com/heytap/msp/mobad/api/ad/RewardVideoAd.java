/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/** Loaded, it is ready until shown; shown, the video plays to its end: start, reward, close. */
public class RewardVideoAd extends BiddingAd {
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        ready = true;
        MobAdManager.post(listener::onAdSuccess);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        MobAdManager.post(listener::onVideoPlayStart);
        MobAdManager.post(() -> listener.onReward());
        MobAdManager.post(() -> listener.onVideoPlayClose(0));
    }
}

/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAd;

import java.util.Collections;

/** Shown, the video plays to its end: exposure, reward, close. */
public class RewardVideoAd extends MsAd {
    private final RewardAdEventListener listener;

    RewardVideoAd(RewardAdEventListener listener) {
        this.listener = listener;
    }

    public void showAD(Activity activity, Object extra) {
        AdSdk.post(() -> interactionListener.onAdExposure());
        AdSdk.post(() -> listener.onReward(Collections.emptyMap()));
        AdSdk.post(() -> interactionListener.onAdClosed());
    }

    public void destroy() {
    }
}

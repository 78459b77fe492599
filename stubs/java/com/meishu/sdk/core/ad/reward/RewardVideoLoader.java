/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;

public class RewardVideoLoader {
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        this.listener = listener;
    }

    /** The ad is ready first, its video cached next. */
    public void loadAd() {
        RewardVideoAd ad = new RewardVideoAd(listener);
        AdSdk.answer(() -> {
            listener.onAdReady(ad);
            listener.onVideoCached(ad);
        }, listener::onAdError);
    }
}

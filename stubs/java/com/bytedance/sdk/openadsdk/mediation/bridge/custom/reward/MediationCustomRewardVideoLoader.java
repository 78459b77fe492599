/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callRewardVideoAdShow() {
        callEvent("show", null);
    }

    public void callRewardVideoAdClick() {
        callEvent("click", null);
    }

    public void callRewardVideoAdClosed() {
        callEvent("close", null);
    }

    public void callRewardVideoComplete() {
        callEvent("complete", null);
    }

    public void callRewardVideoError() {
        callEvent("error", null);
    }

    public void callRewardVideoSkippedVideo() {
        callEvent("skip", null);
    }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        callEvent("reward", item);
    }
}

/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.reward;

import android.app.Activity;
import android.content.Context;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.init.VlionSDk;

/**
 * Loads: success and rendered, or VlionSDk.loadError. Shows: exposure and the video played to its
 * end, the reward and close; with VlionSDk.skipVideo the video is skipped instead.
 */
public class VlionRewardedVideoAd {
    private VlionRewardVideoListener listener;

    public VlionRewardedVideoAd(Context context, VlionSlotConfig config) {
    }

    public void setVlionRewardVideoListener(VlionRewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        double price = VlionSDk.price;
        VlionSDk.answer(() -> {
            listener.onAdLoadSuccess(price);
            listener.onAdRenderSuccess();
        }, listener::onAdLoadFailure);
    }

    public void notifyWinPrice(double price, VlionBidderSource source) {
    }

    public void notifyWinPriceFailure(int price, VlionBidderSource source, VlionLossReason reason) {
    }

    public void showAd(Activity activity) {
        VlionSDk.post(listener::onAdExposure);
        VlionSDk.post(listener::onVideoStart);
        if (VlionSDk.skipVideo) {
            VlionSDk.post(listener::onAdVideoSkip);
            return;
        }
        VlionSDk.post(listener::onVideoCompleted);
        VlionSDk.post(listener::onAdReward);
        VlionSDk.post(listener::onAdClose);
    }

    public void destroy() {
    }
}

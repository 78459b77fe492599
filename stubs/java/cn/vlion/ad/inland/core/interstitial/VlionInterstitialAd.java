/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.interstitial;

import android.app.Activity;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.init.VlionSDk;

/** Loads: success and rendered, or VlionSDk.loadError. Shows: exposure, then close. */
public class VlionInterstitialAd {
    private VlionInterstitialListener listener;

    public VlionInterstitialAd(Activity activity, VlionSlotConfig config) {
    }

    public void setVlionInterstitialListener(VlionInterstitialListener listener) {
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
        VlionSDk.post(listener::onAdClose);
    }

    public void destroy() {
    }
}

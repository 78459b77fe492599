/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.init.VlionSDk;

/** Loads: success and rendered, or VlionSDk.loadError. Shows a blank view: exposure, then close. */
public class VlionSplashAd {
    private VlionSplashListener listener;

    public VlionSplashAd(Context context, VlionSlotConfig config) {
    }

    public void setVlionSplashListener(VlionSplashListener listener) {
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

    /**
     * Shows a blank view and posts exposure then close at once, while the real SDK shows the
     * creative and closes on skip or countdown.
     */
    public void showAd(ViewGroup container) {
        container.addView(new View(container.getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VlionSDk.post(listener::onAdExposure);
        VlionSDk.post(listener::onAdClose);
    }

    public void destroy() {
    }
}

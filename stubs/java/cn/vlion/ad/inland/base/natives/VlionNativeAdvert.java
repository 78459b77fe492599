/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.base.natives;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.init.VlionSDk;

import java.util.List;

/** A loaded native ad: registering its view reports the exposure; a click on a click view, the click. */
public class VlionNativeAdvert {
    private final Context context;
    private final VlionNativeAdData data;

    public VlionNativeAdvert(Context context, double price) {
        this.context = context;
        this.data = new VlionNativeAdData(price);
    }

    public VlionNativeAdData getVlionNativeAdData() {
        return data;
    }

    public View getNativeMediaAdView() {
        return new View(context);
    }

    public void registerNativeView(Activity activity, View adView, List<View> clickViews, List<View> creativeViews,
                                   List<View> closeViews, VlionNativeADEventListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onClick());
        }
        VlionSDk.post(listener::onExposure);
    }

    public void notifyWinPrice(double price, VlionBidderSource source) {
    }

    public void notifyWinPriceFailure(int price, VlionBidderSource source, VlionLossReason reason) {
    }

    public void destroy() {
    }
}

/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.natives;

import android.content.Context;

import cn.vlion.ad.inland.base.natives.VlionNativeAdvert;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.init.VlionSDk;

public class VlionNativeAd {
    /** Answers with one plain native ad, or VlionSDk.loadError. */
    public static void fetchFeedsAd(Context context, VlionSlotConfig config, VlionNativeADListener listener) {
        VlionNativeAdvert advert = new VlionNativeAdvert(context, VlionSDk.price);
        VlionSDk.answer(() -> listener.onAdLoadSuccess(advert), listener::onAdLoadFailure);
    }
}

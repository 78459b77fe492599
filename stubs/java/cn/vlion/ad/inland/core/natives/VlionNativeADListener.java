/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.natives;

import cn.vlion.ad.inland.base.natives.VlionNativeAdvert;
import cn.vlion.ad.inland.core.config.VlionAdError;

public interface VlionNativeADListener {
    void onAdLoadSuccess(VlionNativeAdvert advert);

    void onAdLoadFailure(VlionAdError error);
}

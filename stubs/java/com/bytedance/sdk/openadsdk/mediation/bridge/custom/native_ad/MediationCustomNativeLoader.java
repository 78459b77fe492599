/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

import java.util.List;

/** Loads native ads; the price of a client bid is the first ad's bidding price. */
public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        for (MediationCustomNativeAd ad : ads) {
            ad.biddingType = getBiddingType();
        }
        callLoadSuccess(ads.isEmpty() ? 0 : ads.get(0).getBiddingPrice(), ads);
    }
}

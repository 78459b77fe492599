/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.vnative;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

public interface ProVivoNativeAdListener {
    void onAdLoadSuccess(List<VNativeAd> ads);

    void onAdFailed(VivoAdError error);
}

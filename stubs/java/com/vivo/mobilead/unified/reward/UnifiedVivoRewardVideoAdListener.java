/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onRewardVerify();
}

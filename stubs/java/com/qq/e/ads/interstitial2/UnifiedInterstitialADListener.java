/* Stand-in for the closed GDT (Tencent) ad SDK: answers with a plain ad; see comm.managers.GDTAdSdk. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADClosed();
}

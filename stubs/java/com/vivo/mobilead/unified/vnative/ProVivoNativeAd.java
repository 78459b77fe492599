/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.vnative;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

import java.util.Collections;

public class ProVivoNativeAd {
    private final ProVivoNativeAdListener listener;

    public ProVivoNativeAd(Context context, AdParams params, ProVivoNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(() -> listener.onAdLoadSuccess(Collections.singletonList(new VNativeAd())));
    }
}

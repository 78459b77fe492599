/* Stand-in for the closed Domob (DM) ad SDK: answers with a plain ad; see platform.DMAdSdk. */
package com.domob.sdk.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.platform.interfaces.ad.DMInterstitialAdListener;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * Starts at once. A rewarded video or an interstitial loads and renders on the main thread as a
 * plain ad whose bid is price (a test may set it); shown, it reports its show and its close (a
 * rewarded video plays to its end and rewards first).
 */
public class DMAdSdk {
    public static int price;

    private static final DMAdSdk INSTANCE = new DMAdSdk();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void init(Context context, DMConfig config) {
    }

    public void loadRewardVideoAdTemplate(Context context, DMAdConfig config, DMRewardAdListener listener) {
        DMTemplateAd ad = new DMTemplateAd(price);
        handler.post(() -> {
            listener.onLoadSuccess(ad);
            listener.onRenderSuccess(ad);
        });
    }

    public void loadInterstitialAdTemplate(Context context, DMAdConfig config, DMInterstitialAdListener listener) {
        DMTemplateAd ad = new DMTemplateAd(price);
        handler.post(() -> listener.onRenderSuccess(ad));
    }
}

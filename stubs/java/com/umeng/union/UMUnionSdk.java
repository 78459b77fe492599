/* Stand-in for the closed Umeng ad SDK (U-AdPlus): answers with a plain ad; see UMUnionSdk. */
package com.umeng.union;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Starts at once. A load answers on the main thread with a plain ad whose ecpm is ecpm (a test may
 * set it), or fails with loadError when a test sets one; a shown ad reports its exposure and its close; win and loss notices are written to the
 * log.
 */
public class UMUnionSdk {
    public static int ecpm;
    public static String loadError;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    public static String getVersion() {
        return "1.0";
    }

    public static void loadSplashAd(UMAdConfig config, UMUnionApi.AdLoadListener<UMSplashAD> listener, int timeoutMs) {
        answer(UMUnionApi.AdType.SPLASH, new UMSplashAD(), listener);
    }

    public static void loadInterstitialAd(UMAdConfig config, UMUnionApi.AdLoadListener<UMInterstitialAD> listener) {
        answer(UMUnionApi.AdType.INTERSTITIAL, new UMInterstitialAD(), listener);
    }

    public static void loadFeedAd(UMAdConfig config, UMUnionApi.AdLoadListener<UMNativeAD> listener) {
        answer(UMUnionApi.AdType.NATIVE, new UMNativeAD(), listener);
    }

    private static <T> void answer(UMUnionApi.AdType type, T ad, UMUnionApi.AdLoadListener<T> listener) {
        post(() -> {
            if (loadError != null) {
                listener.onFailure(type, loadError);
            } else {
                listener.onSuccess(type, ad);
            }
        });
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    static void notice(String text) {
        Log.d("UMUnionSdk", text);
    }
}

/* Stand-in for the closed Kuaishou (KS) ad SDK: answers with a plain ad; see KsAdSDK. */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts at once. An interstitial loads on the main thread as a plain ad of ecpm (a test may set it);
 * shown, it reports its show and its dismissal.
 */
public class KsAdSDK {
    public static int ecpm;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static boolean init(Context context, String appId) {
        return true;
    }

    public static String getSDKVersion() {
        return "3.3";
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

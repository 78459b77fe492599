/* Stand-in for the closed Sigmob ad SDK: answers with a plain ad; see WindAds. */
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts at once. An interstitial loads on the main thread as a plain ad of ecpm (a test may set it);
 * shown, it reports its show and its close.
 */
public class WindAds {
    public static int ecpm;

    private static final WindAds INSTANCE = new WindAds();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithAppId(Context context, String appId) {
        return true;
    }

    public static String getVersion() {
        return "4.19";
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

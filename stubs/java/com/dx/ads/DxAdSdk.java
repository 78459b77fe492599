/* Stand-in for the closed SDK of the "DX" ad network, which the app names only by that union name: answers with a plain ad; see DxAdSdk. */
package com.dx.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts at once. An interstitial loads on the main thread as a plain ad of ecpm (a test may set it);
 * shown, it reports its show and its close.
 */
public class DxAdSdk {
    public static int ecpm;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean init(Context context, String appId) {
        return true;
    }

    public static String getVersion() {
        return "1.0";
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

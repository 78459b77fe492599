/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * A load answers on the main thread with a plain ad of price (a test may set it); an ad is shown
 * once its view is on screen.
 */
public class VivoAdManager {
    public static int price;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

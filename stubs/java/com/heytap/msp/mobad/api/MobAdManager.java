/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A load answers on the main thread with a plain ad whose ecpm is ecpm (a test may set it); a
 * native ad bound to the app's views is shown, and its click views report clicks.
 */
public class MobAdManager {
    public static int ecpm;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

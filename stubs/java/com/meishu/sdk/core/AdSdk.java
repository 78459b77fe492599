/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.utils.AdErrorInfo;

/**
 * Starts at once, or throws initError when a test sets one. A load answers on the main thread
 * with a plain ad whose ecpm is ecpm (a test may set it), or fails with loadError when a test sets one; a shown ad reports its exposure and its close (a rewarded video also its reward); win
 * and loss notices are written to the log.
 */
public class AdSdk {
    public static int ecpm;
    public static AdErrorInfo loadError;
    public static RuntimeException initError;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context, MSAdConfig config) {
        if (initError != null) {
            throw initError;
        }
    }

    /** Answers a load on the main thread: ready unless a test set loadError. */
    public static void answer(Runnable ready, java.util.function.Consumer<AdErrorInfo> error) {
        post(() -> {
            if (loadError != null) {
                error.accept(loadError);
            } else {
                ready.run();
            }
        });
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

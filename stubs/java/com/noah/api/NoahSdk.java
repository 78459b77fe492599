/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Starts at once. A load answers on the main thread with a plain ad whose price is price (a test may
 * set it), or fails with loadError when a test sets one; a shown ad reports its show and its end (a rewarded video also its reward).
 */
public class NoahSdk {
    public static double price;
    public static AdError loadError;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static String getSdkVersionName() {
        return "1.0";
    }

    public static void init(Application application, NoahSdkConfig config, GlobalConfig globalConfig) {
    }

    /** Answers a load on the main thread: loaded unless a test set loadError. */
    static void answer(Runnable loaded, Consumer<AdError> error) {
        post(() -> {
            if (loadError != null) {
                error.accept(loadError);
            } else {
                loaded.run();
            }
        });
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

/* Stand-in for the closed Xiaomi (Mimo) ad SDK: answers with a plain ad; see MimoSdk. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts on the main thread. An interstitial loads there as a plain ad of price (a test may set
 * it); shown, it reports its show and its close.
 */
public class MimoSdk {
    public static int price;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, MimoCustomController customController, InitCallback callback) {
        handler.post(callback::success);
    }

    public static void setDebugOn(boolean debug) {
    }

    public static String getSdkVersion() {
        return "5.3.4";
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

/* Stand-in for the closed GDT (Tencent) ad SDK: answers with a plain ad; see comm.managers.GDTAdSdk. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts on the main thread. An interstitial loads there as a plain ad of ecpm (a test may set it);
 * shown, it reports its exposure and its close.
 */
public class GDTAdSdk {
    public static int ecpm;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        handler.post(listener::onStartSuccess);
    }

    public static String getSDKVersion() {
        return "4.5";
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

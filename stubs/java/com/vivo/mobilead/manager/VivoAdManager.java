/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.listener.VInitCallback;
import com.vivo.mobilead.model.VAdConfig;

/**
 * A load answers on the main thread with a plain ad of price (a test may set it); an ad is shown
 * once its view is on screen, an interstitial or rewarded video when shown (the video also gives
 * its reward). Starts at once; win and loss notices are written to the log.
 */
public class VivoAdManager {
    public static int price;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        callback.suc();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void notice(String text) {
        Log.d("VivoAdManager", text);
    }
}

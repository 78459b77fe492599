/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * A load answers on the main thread with a plain ad whose ecpm is ecpm (a test may set it); a
 * native ad bound to the app's views is shown, and its click views report clicks; a shown ad
 * reports its show and its close (a rewarded video also its reward). Starts at once; win and loss
 * notices are written to the log.
 */
public class MobAdManager {
    public static int ecpm;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public String getSdkVerName() {
        return "1.0";
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        listener.onSuccess();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void notice(String text) {
        Log.d("MobAdManager", text);
    }
}

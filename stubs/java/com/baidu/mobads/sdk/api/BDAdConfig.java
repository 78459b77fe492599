/* Stand-in for the closed Baidu (BQT) ad SDK: answers with a plain ad; see BDAdConfig. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts at once. An interstitial loads on the main thread as a plain ad bidding ecpm (a test may set
 * it); shown, it reports its exposure and its close.
 */
public class BDAdConfig {
    public static int ecpm;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public void init() {
    }

    public static String getSDKVersion() {
        return "9.3";
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static class Builder {
        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}

/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts at once and keeps the request options. A load answers on the main thread with a plain ad
 * bidding price (a test may set it, in yuan), whose win and loss notices go to its nurl and lurl; a
 * shown ad reports its show and its close (a rewarded video also its reward).
 */
public class HwAds {
    public static float price;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static RequestOptions requestOptions = new RequestOptions(null);

    public static String getSDKVersion() {
        return "13.4";
    }

    public static void init(Context context) {
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

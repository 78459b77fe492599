/* Stand-in for the closed ToBid (WindMill) ad SDK; see WindMillAd. */
package com.velrilio.sdk.base;

import android.util.Log;

import java.util.Map;

public class WMLogUtil {
    public static boolean isEnableLog = true;

    public static void i(String message) {
        Log.i("WindMill", message);
    }

    public static void e(String message) {
        Log.e("WindMill", message);
    }

    public static String MapToString(Map<?, ?> map) {
        return String.valueOf(map);
    }
}

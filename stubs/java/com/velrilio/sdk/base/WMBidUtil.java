/* Stand-in for the closed ToBid (WindMill) ad SDK; see WindMillAd. */
package com.velrilio.sdk.base;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** The bid details ToBid hands a custom network's win or loss notice, which it writes to the log. */
public class WMBidUtil {
    public static final String WIN_ECPM = "winEcpm";

    public static Map<String, Object> getBidInfoToOut(boolean isWin, Map<String, Object> options) {
        return options != null ? new HashMap<>(options) : new HashMap<>();
    }

    public static Map<String, String> getBidInfoWithChannel(int channelId, boolean isWin, Map<String, Object> options, HashMap<String, Object> bidInfo) {
        Log.i("WindMill", "channel " + channelId + (isWin ? " win " : " loss ") + options);
        Map<String, String> info = new HashMap<>();
        for (Map.Entry<String, Object> entry : bidInfo.entrySet()) {
            info.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return info;
    }

    public static Integer parseInt(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

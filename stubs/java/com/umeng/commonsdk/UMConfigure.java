// Stand-in for the closed Umeng common SDK, which starts Umeng's statistics: it notes the start; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appkey:" + appKey + " channel:" + channel);
    }
}

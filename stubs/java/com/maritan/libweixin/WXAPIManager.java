// Stand-in for the app's WeChat library over the closed WeChat OpenSDK: registering the app id notes it; no WeChat here.
package com.maritan.libweixin;

import android.content.Context;
import android.util.Log;

public class WXAPIManager {
    private static final WXAPIManager instance = new WXAPIManager();

    public static WXAPIManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i("WXAPIManager", "registerApp " + appId);
    }
}

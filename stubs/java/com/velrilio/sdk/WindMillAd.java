// Stand-in for the closed ToBid (WindMill) ad SDK: it keeps the configuration it is given and
// reports a successful start.
package com.velrilio.sdk;

import android.content.Context;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    private WMNetworkConfig networkConfig;
    private WMAdConfig adConfig;
    private String appId;

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setInitNetworkConfig(WMNetworkConfig config) {
        this.networkConfig = config;
    }

    public void startWithAppId(Context context, String appId, WMAdConfig config, WindMillAdInitListener listener) {
        this.appId = appId;
        this.adConfig = config;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }
}

/*
 * Stand-in for the closed ToBid (WindMill) ad SDK. It starts once, with the custom networks that the
 * ToBid console names (here the app's asset tobid_config.json: per network its adapter proxy, app id
 * and banner adapter; per placement its network, that network's placement id and the banner size),
 * each through its adapter proxy; a banner of a placement loads through its network's banner adapter
 * (see banner.WMBannerView) and bids ecpm, which a test may set.
 */
package com.velrilio.sdk;

import android.content.Context;
import android.util.Log;

import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WindMillAd {
    public static int ecpm;

    private static final WindMillAd INSTANCE = new WindMillAd();

    private JSONObject config;

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setInitNetworkConfig(WMNetworkConfig config) {
    }

    public boolean isPersonalizedAdvertisingOn() {
        return true;
    }

    public synchronized void startWithAppId(Context context, String appId, WMAdConfig config, WindMillAdInitListener listener) {
        if (this.config == null) {
            try (InputStream in = context.getAssets().open("tobid_config.json")) {
                this.config = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            } catch (Exception e) {
                if (listener != null) {
                    listener.onInitFailed(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
                }
                return;
            }
            JSONObject networks = this.config.optJSONObject("networks");
            for (Iterator<String> names = networks.keys(); names.hasNext(); ) {
                JSONObject network = networks.optJSONObject(names.next());
                try {
                    WMCustomAdapterProxy proxy = (WMCustomAdapterProxy) Class.forName(network.getString("proxy"))
                            .getDeclaredConstructor().newInstance();
                    Map<String, Object> params = new HashMap<>();
                    params.put("appId", network.optString("appId"));
                    proxy.initializeADN(context.getApplicationContext(), params);
                } catch (Exception e) {
                    Log.w("WindMill", "custom network not started: " + e);
                }
            }
        }
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    /** The placement with its network's banner adapter and adapter proxy, or null. */
    public JSONObject placement(String placementId) {
        JSONObject placement = config != null ? config.optJSONObject("placements").optJSONObject(placementId) : null;
        if (placement == null) {
            return null;
        }
        JSONObject network = config.optJSONObject("networks").optJSONObject(placement.optString("network"));
        try {
            return new JSONObject(placement.toString()).put("banner", network.optString("banner")).put("proxy", network.optString("proxy"));
        } catch (Exception e) {
            return null;
        }
    }
}

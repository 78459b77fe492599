/*
 * Stand-in for the closed CSJ (Pangle) ad SDK and its GroMore mediation. A code id that the custom
 * local config lists is loaded through its custom networks (see Auction); any other code id is one of
 * CSJ's own slots and answers with a plain ad of bid price. A test may set loadError, which fails
 * every load, and price.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Starts at once. With mediation, the local config's "networks" (name: init class, appId, appKey)
 * are started through their init loaders, and its "slots" (code id: the networks' loaders) are kept.
 */
public final class TTAdSdk {
    public static CSJAdError loadError;
    public static double price;

    static final Handler handler = new Handler(Looper.getMainLooper());
    private static JSONObject localConfig;

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        MediationConfig mediation = config.getMediationConfig();
        if (config.isUseMediation() && mediation != null && mediation.getCustomLocalConfig() != null) {
            localConfig = mediation.getCustomLocalConfig();
            JSONObject networks = localConfig.optJSONObject("networks");
            for (Iterator<String> names = networks != null ? networks.keys() : null; names != null && names.hasNext(); ) {
                JSONObject network = networks.optJSONObject(names.next());
                try {
                    MediationCustomInitLoader loader = (MediationCustomInitLoader) Class.forName(network.getString("init"))
                            .getDeclaredConstructor().newInstance();
                    loader.initializeADN(context.getApplicationContext(),
                            new MediationCustomInitConfig(network.optString("appId"), network.optString("appKey")), new HashMap<>());
                } catch (Exception e) {
                    Log.w("TTMediationSDK", "custom network not started: " + e);
                }
            }
        }
        handler.post(callback::success);
    }

    public static String getSDKVersion() {
        return "6.0";
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The custom networks of a code id, or null for one of CSJ's own slots. */
    static JSONArray slotNetworks(String codeId) {
        JSONObject slots = localConfig != null ? localConfig.optJSONObject("slots") : null;
        return slots != null ? slots.optJSONArray(codeId) : null;
    }
}

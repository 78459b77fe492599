/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

/** Starts a custom network; GroMore makes it by the class name of the local config. */
public abstract class MediationCustomInitLoader {
    public abstract String getNetworkSdkVersion();

    public abstract String getBiddingToken(Context context, Map<String, Object> extra);

    public abstract String getSdkInfo(Context context, Map<String, Object> extra);

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public final void callInitSuccess() {
        Log.i("TTMediationSDK", getClass().getSimpleName() + " init success");
    }

    public final void callInitFail(int code, String message) {
        Log.i("TTMediationSDK", getClass().getSimpleName() + " init fail [" + code + "]" + message);
    }
}

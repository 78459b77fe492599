/* Stand-in for the closed ToBid (WindMill) ad SDK; see WindMillAd. */
package com.velrilio.sdk.custom;

import android.content.Context;

import com.velrilio.sdk.base.WMLogUtil;

import java.util.Map;

/** Starts a custom network; ToBid makes it by the class name of its config. */
public abstract class WMCustomAdapterProxy {
    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract int getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, Map<String, Object> params);

    public abstract void notifyPrivacyStatusChange();

    public void callInitBefore(Object config) {
    }

    public final void callInitSuccess() {
        WMLogUtil.i(getClass().getSimpleName() + " init success");
    }

    public final void callInitFail(int code, String message) {
        WMLogUtil.e(getClass().getSimpleName() + " init fail [" + code + "]" + message);
    }
}

/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.List;
import java.util.Map;

/**
 * A custom network's loader of one format, made by the class name of the local config. Its call*
 * methods, from any thread, reach the SDK through the bridge it was bound to.
 */
public abstract class MediationCustomBaseLoader {
    /** What the SDK hears from a loader. */
    public interface Bridge {
        void onLoadSuccess(double price, List<? extends MediationCustomNativeAd> ads);

        void onLoadFail(int code, String message);

        void onEvent(String event, Object arg);
    }

    private MediationCustomServiceConfig serviceConfig;
    private Bridge bridge;

    public final void bind(MediationCustomServiceConfig serviceConfig, Bridge bridge) {
        this.serviceConfig = serviceConfig;
        this.bridge = bridge;
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void onDestroy() {
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    /** 1 client bidding, 2 server bidding, 0 waterfall. */
    public int getBiddingType() {
        return serviceConfig == null ? 0 : serviceConfig.getBiddingType();
    }

    public void callLoadSuccess() {
        bridge.onLoadSuccess(0, null);
    }

    public void callLoadSuccess(double price) {
        bridge.onLoadSuccess(price, null);
    }

    public void callLoadFail(int code, String message) {
        bridge.onLoadFail(code, message);
    }

    protected final void callLoadSuccess(double price, List<? extends MediationCustomNativeAd> ads) {
        bridge.onLoadSuccess(price, ads);
    }

    protected final void callEvent(String event, Object arg) {
        bridge.onEvent(event, arg);
    }
}

/* Stand-in for the closed ToBid (WindMill) ad SDK; see WindMillAd. */
package com.velrilio.sdk.custom;

import android.content.Context;
import android.view.View;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

/** A custom network's banner, made by the class name of ToBid's config; its call* methods reach the banner view. */
public abstract class WMCustomBannerAdapter {
    /** What the banner view hears from its adapter. */
    public interface Bridge {
        void onLoaded(WMCustomBannerAdapter adapter);

        void onFailed(WMAdapterError error);

        void onEvent(String event);
    }

    private Bridge bridge;

    public final void bind(Bridge bridge) {
        this.bridge = bridge;
    }

    public abstract void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract View getBannerView();

    public abstract Object getChannelObject();

    public abstract boolean isReady();

    public abstract void destroyAd();

    public void callLoadSuccess() {
        bridge.onLoaded(this);
    }

    public void callLoadFail(WMAdapterError error) {
        bridge.onFailed(error);
    }

    public void callBannerAdShow() {
        bridge.onEvent("show");
    }

    public void callBannerAdClick() {
        bridge.onEvent("click");
    }

    public void callBannerAdClosed() {
        bridge.onEvent("close");
    }
}

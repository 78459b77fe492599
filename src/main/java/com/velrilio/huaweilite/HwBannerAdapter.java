/*
 * Loads and exposes one BannerView from the HMS ads library for the WindMill banner slot. loadAd
 * parses the server-supplied size, creates the view, and wires its listener to the base-class
 * load, show, click and close events. The ready flag is set only when onAdLoaded fires, and
 * isReady needs both the view and that flag. destroyAd releases the view and clears the flag.
 */
package com.velrilio.huaweilite;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import java.util.Map;

public class HwBannerAdapter extends WMCustomBannerAdapter {

    private BannerView bannerView;
    /**
     * Cleared at the start of each loadAd and by destroyAd; set to true only from the onAdLoaded
     * callback through setReady.
     */
    private Boolean ready = false;

    /**
     * Lets the anonymous listener set ready on the given adapter, and returns the value passed in.
     */
    public static Boolean setReady(HwBannerAdapter adapter, Boolean ready) {
        adapter.ready = ready;
        return ready;
    }

    @Override
    public void destroyAd() {
        // A second call does nothing, because the view is nulled after destroy.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
            ready = false;
        }
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public Object getChannelObject() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        // A view that exists but has not finished loading reports false.
        return bannerView != null && ready;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // Reset first so that a failed reload does not keep reporting the previous success.
            ready = false;
            BannerAdSize bannerAdSize = null;

            try {
                // adSize must look like "320x50": the text before the first x gives width 320 and
                // the text after it gives height 50. A missing key or a missing x throws here,
                // which leaves bannerAdSize null.
                String sizeStr = (String) serverExtras.get("adSize");
                int width = WMBidUtil.parseInt(sizeStr.substring(0, sizeStr.indexOf("x")));
                int height = WMBidUtil.parseInt(sizeStr.substring(sizeStr.indexOf("x") + 1));
                bannerAdSize = new BannerAdSize(width, height);
            } catch (Exception e) {
                WMLogUtil.e(getClass().getSimpleName() + " BannerAdSize error " + e.getMessage());
            }

            String placementId = (String) serverExtras.get("placementId");
            WMLogUtil.i(getClass().getSimpleName() + " loadAd:" + placementId);
            // Either case ends the load with the adapter-load error code before any view is
            // created.
            if (context == null || bannerAdSize == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with context is null or adSize is error"));
                return;
            }

            // Each load builds a fresh BannerView that replaces the field's previous value.
            this.bannerView = new BannerView(context);
            this.bannerView.setBannerAdSize(bannerAdSize);
            this.bannerView.setAdId(placementId);
            this.bannerView.setAdListener(new AdListener() {
                @Override
                public final void onAdClicked() {
                    callBannerAdClick();
                }

                public final void onAdClosed() {
                    WMLogUtil.i(HwBannerAdapter.this.getClass().getSimpleName() + " onAdClosed()");
                    callBannerAdClosed();
                }

                public final void onAdFailed(int errorCode) {
                    WMLogUtil.i(HwBannerAdapter.this.getClass().getSimpleName() + " onAdFailedToLoad:" + errorCode);
                    // The HMS error code is passed through unchanged.
                    callLoadFail(new WMAdapterError(errorCode, "onAdFailedToLoad"));
                }

                public final void onAdLoaded() {
                    WMLogUtil.i(HwBannerAdapter.this.getClass().getSimpleName() + " onAdLoaded()");
                    setReady(HwBannerAdapter.this, true);
                    callLoadSuccess();
                }

                // Opening the banner is reported to the framework as a show event.
                public final void onAdOpened() {
                    callBannerAdShow();
                }
            });

            // Plain parameters with no bidding data, unlike the bidType 1 path of createAdParam.
            AdParam adParam = new AdParam.Builder().build();
            this.bannerView.loadAd(adParam);
        } catch (Throwable e) {
            // Any unexpected error becomes an adapter-load failure carrying the exception message.
            WMLogUtil.e(getClass().getSimpleName() + " load fail " + e.getMessage());
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }
}

/*
 * Loads Menta native feed ads for GroMore mediation. After the same Wi-Fi and clean-channel guards
 * as the interstitial adapter, an IO task fetches one feed ad through VlionNativeAd.fetchFeedsAd.
 * The ad is dropped when it is empty or when GromoreAdManager.shouldBlockAd rejects its text.
 * Otherwise it is wrapped in a MentaNativeAd and handed to callLoadSuccess as a one-element list.
 * Under client bidding the ad's price becomes the bid; otherwise a win price of 0 is reported to
 * the SDK. The context is held weakly across the thread hop.
 */
package com.lordarex.mibook.ad.gromore.menta;

import android.content.Context;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.natives.VlionNativeAdData;
import cn.vlion.ad.inland.base.natives.VlionNativeAdvert;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.natives.VlionNativeADListener;
import cn.vlion.ad.inland.core.natives.VlionNativeAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.lordarex.mibook.ad.gromore.GromoreAdManager;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;
import com.lordarex.mixad.sdk.utils.NetworkStatusManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import com.lordarex.mibook.lib.model.utils.EventLogger;

public class MentaCustomerNative extends MediationCustomNativeLoader {

    private static final String TAG = "TTMediationSDK_" + MentaCustomerNative.class.getSimpleName();


    public boolean isClientBidding() {
        // Bidding type 1 counts as client bidding, matching the interstitial adapter.
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Off Wi-Fi the load fails with -5216, and in the clean channel with -5218, before any IO
        // work is queued.
        if (!NetworkStatusManager.INSTANCE.isWiFiConnected()) {
            callLoadFail(-5216, "network is not wifi");
            return;
        }
        if (MixAdSdkImpl.Companion.getHeyZapConfig().isCleanChannel()) {
            callLoadFail(-5218, "ad clean channel");
            return;
        }
        // Held weakly so the queued IO task does not keep the caller's context alive; the same
        // reference is passed on to MentaNativeAd.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        AdLogger.INSTANCE.debug(() -> "load menta custom native ad-----" + serviceConfig.getADNNetworkSlotId(), TAG);
        GromoreAdManager.runOnIO(() -> {
            // If the context was collected before the task ran, an analytics event is logged with
            // the app context and the load fails with -5222.
            if (contextRef.get() == null) {
                EventLogger.INSTANCE.logAdEvent(CommonProvider.getAppContext(), "MentaCustomerNative_context_null");
                callLoadFail(-5222, "context is null");
                return;
            }
            // The slot is requested at 640x360 with image scale 2 and tolerate time 5.0f, against
            // 300x400 for the interstitial.
            VlionSlotConfig config = new VlionSlotConfig.Builder()
                    .setSlotID(serviceConfig.getADNNetworkSlotId())
                    .setTolerateTime(5.0f)
                    .setSize(640, 360)
                    .setImageScale(2)
                    .build();
            VlionNativeAd.fetchFeedsAd(contextRef.get(), config, new VlionNativeADListener() {
                @Override
                public void onAdLoadFailure(VlionAdError vlionAdError) {
                    AdLogger.INSTANCE.debug(() -> "load fail:" + vlionAdError.getFullErrorInfo(), TAG);
                    int errorCode;
                    // The string error code is parsed to int; a non-numeric value is logged and
                    // replaced by -1.
                    try {
                        // 尝试将错误代码从 String 转换为 int
                        errorCode = Integer.parseInt(vlionAdError.code);
                    } catch (NumberFormatException e) {
                        // 如果转换失败，记录错误并使用默认错误代码
                        AdLogger.INSTANCE.debug(() -> "Error parsing error code: " + vlionAdError.code, TAG);
                        errorCode = -1;  // 使用默认错误代码
                    }
                    callLoadFail(errorCode, vlionAdError.desc);
                }

                @Override
                public void onAdLoadSuccess(VlionNativeAdvert advert) {
                    // A null advert or missing ad data fails with -1 and "empty ad".
                    if (advert == null || advert.getVlionNativeAdData() == null) {
                        callLoadFail(-1, "empty ad");
                        return;
                    }
                    VlionNativeAdData nativeAdData = advert.getVlionNativeAdData();
                    // The block check receives the title, the description, the compliance app name
                    // ("" when there is no compliance info) and an empty fourth argument; a match
                    // fails the load with -5217.
                    if (nativeAdData != null && GromoreAdManager.shouldBlockAd(
                            nativeAdData.getTitle(),
                            nativeAdData.getDescription(),
                            nativeAdData.getComplianceInfo() == null ? "" : nativeAdData.getComplianceInfo().getAppName(),
                            ""
                    )) {
                        callLoadFail(-5217, "block ad");
                        return;
                    }
                    List<MediationCustomNativeAd> mediationCustomNativeAds = new ArrayList<>();
                    // The wrapper gets the weak context and the slot; each successful load returns
                    // exactly this one ad.
                    MediationCustomNativeAd customNativeAd = new MentaNativeAd(contextRef, advert, adSlot);
                    // The price is read once and then used either as the bid or only for logging.
                    double price = advert.getVlionNativeAdData().getPrice();
                    if (isClientBidding()) {
                        AdLogger.INSTANCE.debug(() -> "menta native biddingEcpm:" + price, TAG);
                        // Under client bidding the ad's own price becomes its bid; otherwise the
                        // price is logged.
                        customNativeAd.setBiddingPrice(price);
                    } else {
                        AdLogger.INSTANCE.debug(() -> "menta native ecpm:" + price, TAG);
                        // Outside client bidding a win price of 0 is reported as soon as the ad
                        // passes the checks, the same as the interstitial adapter does on load.
                        advert.notifyWinPrice(0, VlionBidderSource.OtherReason);
                    }
                    mediationCustomNativeAds.add(customNativeAd);
                    callLoadSuccess(mediationCustomNativeAds);
                }
            });
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, lossReason, extra);
    }

    /**
     * Static access to the log tag used by this adapter.
     */
    public static String getTag() {
        return TAG;
    }
}

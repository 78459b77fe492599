/*
 * Adapts a splash ad from a third-party ad SDK to the mediation framework's custom splash loader.
 * load applies the same context, Wi-Fi and clean-channel checks as the reward loader. It then, on
 * an IO thread, sizes the slot to the screen, creates the ad, maps its callbacks onto the
 * framework's splash events and starts loading. Under client bidding, the eCPM from the load
 * callback is the bid, reported as a win in showAd or as a loss in sendBiddingLoss. A lost but
 * loaded ad is cached by pid, and destroying a hosting FragmentActivity tears the ad down through
 * onDestroy.
 */
package com.lordarex.mibook.ad.gromore.menta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.splash.VlionSplashAd;
import cn.vlion.ad.inland.core.splash.VlionSplashListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.lordarex.mibook.ad.gromore.GromoreAdManager;
import com.lordarex.mibook.ad.gromore.GromoreCustomAd;
import com.lordarex.mibook.ad.util.GMAdUtils;
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;
import com.lordarex.mixad.sdk.utils.NetworkStatusManager;

import java.util.Map;

import com.lordarex.libmars.common.CommonProvider;

public class MentaCustomerSplash extends MediationCustomSplashLoader implements GromoreCustomAd {

    private static final String TAG = "TTMediationSDK_" + MentaCustomerSplash.class.getSimpleName();
    /**
     * Holds the current SDK ad. It is volatile because load's IO task writes it while showAd reads
     * it on the main thread, and it is null before loading and after onDestroy.
     */
    private volatile VlionSplashAd mSplashAD;
    /**
     * The placement id is resolved on the first load and kept. It is the cache key in
     * receiveBidResult and appears in loss logs.
     */
    private volatile String pid;
    /**
     * Holds the eCPM from a successful client-bidding load and stays 0 otherwise. showAd reuses it
     * as the win price, and sendBiddingLoss truncates it to int.
     */
    private double biddingEcpm = 0;

    /**
     * Bidding type 1 is the case in which the SDK's load eCPM is used as this loader's bid.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The ad is reported ready once the object exists, before its load callback fires.
        return mSplashAD == null ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Each early exit reports its own failure code and returns before the IO task or any SDK
        // object is created.
        if (context == null) {
            callLoadFail(-5222, "context is null");
            return;
        }

        if (!NetworkStatusManager.INSTANCE.isWiFiConnected()) {
            callLoadFail(-5216, "network is not wifi");
            return;
        }
        if (MixAdSdkImpl.Companion.getHeyZapConfig().isCleanChannel()) {
            callLoadFail(-5218, "ad clean channel");
            return;
        }

        AdLogger.INSTANCE.debug(() ->  "load menta custom splash ad-----" + mediationCustomServiceConfig.getADNNetworkSlotId(), TAG);
        // Everything after this runs on GromoreAdManager's IO executor, so load returns before the
        // ad exists.
        GromoreAdManager.runOnIO(() -> {
            if (TextUtils.isEmpty(pid)) {
                // pid is resolved only while empty, so later loads keep the first placement id.
                pid = GMAdUtils.getPid(adSlot, "splash");
            }
            // The slot size follows the current screen. For example, a 1080x2400 display gives a
            // 1080x2400 slot.
            int width = CommonProvider.getDisplayMetricsManager().getScreenWidth();
            int height = CommonProvider.getDisplayMetricsManager().getScreenHeight();
            VlionSlotConfig slotConfig = new VlionSlotConfig.Builder()
                    .setSlotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                    .setSize(width, height)
                    .setTolerateTime(5)
                    .setImageScale(2)
                    .build();
            // The lifecycle observer is registered before the ad is created, so an activity
            // destroyed during loading still reaches onDestroy.
            addLifecycleObserver(context);
            mSplashAD = new VlionSplashAd(context, slotConfig);
            mSplashAD.setVlionSplashListener(new VlionSplashListener() {
                @Override
                public void onAdExposure() {
                    callSplashAdShow();
                }

                @Override
                public void onAdRenderSuccess() {
                }

                @Override
                public void onAdClick() {
                    callSplashAdClicked();
                }

                @Override
                public void onAdClose() {
                    // Both a close and a skip end the splash, so both map to the same dismiss
                    // event.
                    callSplashAdDismiss();
                }

                @Override
                public void onAdSkip() {
                    callSplashAdDismiss();
                }

                @Override
                public void onAdLoadSuccess(double smartEcpm) {
                    // A non-positive eCPM cannot be a bid and becomes a load failure with code -1.
                    // Otherwise, for example, 8.0 is stored and passed to callLoadSuccess(8.0).
                    if (isClientBidding()) {
                        if (smartEcpm <= 0) {
                            callLoadFail(-1, "biddingEcpm is " + smartEcpm);
                        } else {
                            biddingEcpm = smartEcpm;
                            callLoadSuccess(biddingEcpm);
                            AdLogger.INSTANCE.debug(() ->  "menta appopen biddingEcpm:" + smartEcpm, TAG);
                        }
                    } else {
                        AdLogger.INSTANCE.debug(() ->  "menta splash ecpm:" + smartEcpm, TAG);
                        // Without client bidding, the SDK is told of a win at price 0, and its
                        // eCPM is only logged.
                        mSplashAD.notifyWinPrice(0, VlionBidderSource.OtherReason);
                        callLoadSuccess();
                    }
                }

                @Override
                public void onAdLoadFailure(VlionAdError error) {
                    int code;
                    // A non-numeric SDK error code becomes -1, so callLoadFail still receives an
                    // int.
                    try {
                        code = Integer.parseInt(error.code);
                    } catch (NumberFormatException e) {
                        code = -1;
                        Log.e(TAG, "Error parsing error code: " + error.code);
                    }
                    callLoadFail(code, error.desc);
                }

                @Override
                public void onAdShowFailure(VlionAdError adError) {
                }

                @Override
                public void onAdRenderFailure(VlionAdError adError) {
                    // Render failures are reported as load failures, with the same code parsing as
                    // onAdLoadFailure.
                    int code;
                    try {
                        code = Integer.parseInt(adError.code);
                    } catch (NumberFormatException e) {
                        code = -1;
                        AdLogger.INSTANCE.debug(() ->  "Error parsing error code: " + adError.code, TAG);
                    }
                    callLoadFail(code, adError.desc);
                }
            });
            // The request starts only after the listener is attached, so no load callback goes
            // unhandled.
            mSplashAD.loadAd();
        });
    }

    @Override
    public void receiveBidResult(boolean success, double biddingEcpm, int lossReason, Map<String, Object> extra) {
        // super runs first. A client-bidding ad that lost but is still loaded is then stored in
        // GromoreAdManager's cache under pid.
        super.receiveBidResult(success, biddingEcpm, lossReason, extra);
        if (!success && mSplashAD != null  && isClientBidding()) {
            AdLogger.INSTANCE.debug(() ->  "menta appopen receiveBidResult", TAG);
            GromoreAdManager.addCachedAd(pid, this);
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        AdLogger.INSTANCE.debug(() ->  "show menta custom splash ad", TAG);
        GromoreAdManager.runOnMain(() -> {
            // Showing needs both the ad and a container. The container is emptied first, so
            // earlier views are not left beside the splash.
            if (mSplashAD != null && container != null) {
                container.removeAllViews();
                // Under client bidding, the stored load eCPM is reported as the win price right
                // before showing.
                if (isClientBidding()) {
                    AdLogger.INSTANCE.debug(() -> "menta appopen biddingSuccess ecpm:" + biddingEcpm, TAG);
                    mSplashAD.notifyWinPrice(biddingEcpm, VlionBidderSource.OtherReason);
                }
                mSplashAD.showAd(container);
            }
        });
    }

    @Override
    public void onDestroy() {
        // After super, the ad is destroyed and cleared, so isReadyCondition turns not ready and
        // showAd and sendBiddingLoss do nothing.
        super.onDestroy();
        if (mSplashAD != null) {
            mSplashAD.destroy();
            mSplashAD = null;
        }
    }

    @Override
    public void sendBiddingLoss(int highestPrice) {
        if (mSplashAD == null) {
            return;
        }
        try {
            // The loss price comes from getWinEcpm on the highest price and the eCPM truncated to
            // int, so 8.7 is passed as 8.
            int winEcpm = GromoreAdManager.getWinEcpm(highestPrice, (int) biddingEcpm);
            AdLogger.INSTANCE.debug(() ->  "menta appopen clientBiddingFail pid:" + pid + "winEcpm:" + winEcpm + " selfEcpm:" + biddingEcpm, TAG);
            mSplashAD.notifyWinPriceFailure(winEcpm, VlionBidderSource.OtherReason, VlionLossReason.BidFailure);
        } catch (Exception e) {
            AdLogger.INSTANCE.debug(() ->  "Error in bidding process:" + e.getMessage(), TAG);
        }
    }


    /**
     * Only FragmentActivity contexts are observed, and the registration is posted to the UI
     * thread. ON_DESTROY then runs onDestroy for this loader.
     */
    private void addLifecycleObserver(Context context){
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            activity.runOnUiThread(() -> activity.getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    AdLogger.INSTANCE.debug(() ->  "LifecycleObserver onDestroy", TAG);
                    onDestroy();
                }
            }));
        }
    }

}

/*
 * Adapts a rewarded-video ad from a third-party ad SDK to the mediation framework's custom reward
 * loader. load stops early with a failure code when there is no context, no Wi-Fi or the
 * clean-channel flag is set. Otherwise, on an IO thread, it builds a slot config, replaces any
 * earlier ad, maps the SDK callbacks onto the framework's call* events and starts loading. Under
 * client bidding, the eCPM the SDK gives at load becomes the bid. That bid is reported back to the
 * SDK as a win in showAd or as a loss in sendBiddingLoss. An ON_DESTROY observer on a hosting
 * FragmentActivity releases the ad through onDestroy.
 */
package com.lordarex.mibook.ad.gromore.menta;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.reward.VlionRewardVideoListener;
import cn.vlion.ad.inland.core.reward.VlionRewardedVideoAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.lordarex.mibook.ad.gromore.GromoreAdManager;
import com.lordarex.mibook.ad.gromore.GromoreCustomAd;
import com.lordarex.mibook.ad.util.GMAdUtils;
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;
import com.lordarex.mixad.sdk.utils.NetworkStatusManager;

import java.util.Map;


/**
 * Implementing GromoreCustomAd lets receiveBidResult hand this loader to GromoreAdManager's cache.
 */
public class MentaCustomerReward extends MediationCustomRewardVideoLoader implements GromoreCustomAd {

    private static final String TAG = "TTMediationSDK_" + MentaCustomerReward.class.getSimpleName();
    /**
     * Holds the current SDK ad, which is null before load's IO task runs and after onDestroy. It
     * is volatile because the IO task writes it while showAd reads it on the main thread.
     */
    private volatile VlionRewardedVideoAd mRewardVideoAD;
    /**
     * The placement id is resolved on the first load and kept for later ones. It is the cache key
     * in receiveBidResult and appears in loss logs.
     */
    private volatile String pid;

    /**
     * Holds the eCPM from a successful client-bidding load and stays 0 otherwise. showAd reuses it
     * as the win price, and sendBiddingLoss truncates it to int.
     */
    private double biddingEcpm = 0;

    /** Lifecycle that already has this loader's observer. Only touched on the main thread. */
    private Lifecycle observedLifecycle;

    /**
     * Bidding type 1 is the case in which this loader takes its price from the SDK and reports win
     * and loss back to it.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The ad counts as ready as soon as the object exists, even before onAdLoadSuccess has
        // fired.
        return mRewardVideoAD == null ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Each early exit reports its own failure code and returns before any IO work. An ad left
        // from an earlier load is therefore untouched.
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

        AdLogger.INSTANCE.debug(() ->  "load menta custom reward ad-----" + mediationCustomServiceConfig.getADNNetworkSlotId(), TAG);
        // The rest runs on GromoreAdManager's IO executor, so load returns before the ad exists.
        // Results arrive only through the listener callbacks.
        GromoreAdManager.runOnIO(() -> {
            // pid is resolved only while empty, so a loader reused for several loads keeps its
            // first placement id.
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "rvideo_all");
            }
            // The size is fixed at portrait 1080x1920 rather than taken from the screen. Tolerate
            // time 5 and image scale 2 are passed to the SDK as they are.
            VlionSlotConfig slotConfig = new VlionSlotConfig.Builder()
                    .setSlotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                    .setSize(1080, 1920)
                    .setTolerateTime(5)
                    .setImageScale(2)
                    .build();
            // The observer is registered before the ad is created. The registration itself is
            // posted to the UI thread.
            addLifecycleObserver(context);
            // The ad from a previous load is destroyed before its reference is overwritten, so its
            // SDK resources are released.
            if (mRewardVideoAD != null) {
                mRewardVideoAD.destroy();
            }
            mRewardVideoAD = new VlionRewardedVideoAd(context, slotConfig);
            mRewardVideoAD.setVlionRewardVideoListener(new VlionRewardVideoListener() {
                @Override
                public void onAdClose() {
                    callRewardVideoAdClosed();
                }

                @Override
                public void onAdExposure() {
                    callRewardVideoAdShow();
                }

                @Override
                public void onAdVideoSkip() {

                }

                @Override
                public void onVideoCompleted() {
                    callRewardVideoComplete();
                }

                @Override
                public void onAdReward() {
                    // Reports a verified reward with amount 0 and no name or custom data, because
                    // the SDK callback carries no reward details.
                    callRewardVideoRewardVerify(new MediationRewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }

                        @Override
                        public float getAmount() {
                            return 0;
                        }

                        @Override
                        public String getRewardName() {
                            return null;
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    callRewardVideoAdClick();
                }

                @Override
                public void onAdLoadSuccess(double smartEEcpm) {
                    // A non-positive eCPM cannot be a bid, so it becomes a load failure with code
                    // -1. Otherwise, for example, 12.5 is stored, passed to callLoadSuccess(12.5)
                    // and later sent as the win price in showAd.
                    if (isClientBidding()) {
                        if (smartEEcpm <= 0) {
                            callLoadFail(-1, "biddingEcpm is " + smartEEcpm);
                        } else {
                            biddingEcpm = smartEEcpm;
                            AdLogger.INSTANCE.debug(() -> "menta rewarded biddingSuccess ecpm:" + smartEEcpm, TAG);
                            callLoadSuccess(biddingEcpm);
                        }
                    } else {
                        AdLogger.INSTANCE.debug(() -> "menta reward ecpm:" + smartEEcpm, TAG);
                        // Without client bidding, the SDK is told of a win at price 0 before
                        // success is reported, and the SDK's eCPM is only logged.
                        mRewardVideoAD.notifyWinPrice(0, VlionBidderSource.OtherReason);
                        callLoadSuccess();
                    }
                }

                @Override
                public void onAdLoadFailure(VlionAdError error) {
                    int code;
                    // SDK error codes arrive as strings. A code that does not parse as an int
                    // becomes -1, so callLoadFail still gets a number.
                    try {
                        code = Integer.parseInt(error.code);
                    } catch (NumberFormatException e) {
                        code = -1;
                        AdLogger.INSTANCE.debug(() -> "Error parsing error code: " + error.code, TAG);
                    }
                    callLoadFail(code, error.desc);
                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onAdShowFailure(VlionAdError error) {
                    // A show failure is reported as a playback error, not as a load failure.
                    callRewardVideoError();
                }

                @Override
                public void onAdPlayFailure(VlionAdError error) {

                }

                @Override
                public void onAdRenderSuccess() {

                }

                @Override
                public void onAdRenderFailure(VlionAdError error) {
                    // Render failures go through the load-failure path with the same code parsing
                    // as onAdLoadFailure.
                    int code;
                    try {
                        code = Integer.parseInt(error.code);
                    } catch (NumberFormatException e) {
                        code = -1;
                        AdLogger.INSTANCE.debug(() -> "Error parsing error code: " + error.code, TAG);
                    }
                    callLoadFail(code, error.desc);
                }
            });
            // The listener is attached before the request starts, so every load callback has a
            // target.
            mRewardVideoAD.loadAd();
        });
    }

    @Override
    public void receiveBidResult(boolean success, double biddingEcpm, int lossReason, Map<String, Object> extra) {
        // super runs first so the framework records the result. Then a client-bidding ad that lost
        // but is still loaded is stored in GromoreAdManager's cache under pid.
        super.receiveBidResult(success, biddingEcpm, lossReason, extra);
        if (!success && mRewardVideoAD != null && isClientBidding()) {
            GromoreAdManager.addCachedAd(pid, this);
        }
    }

    @Override
    public void showAd(Activity activity) {
        AdLogger.INSTANCE.debug(() ->  "show menta custom reward ad", TAG);
        // This runs on the main thread. If onDestroy ran first, the ad is null and nothing is
        // shown.
        GromoreAdManager.runOnMain(() -> {
            if (mRewardVideoAD != null) {
                // Under client bidding, the stored load eCPM is reported as the win price just
                // before showing.
                if (isClientBidding()) {
                    AdLogger.INSTANCE.debug(() -> "menta rewarded biddingSuccess ecpm:" + biddingEcpm, TAG);
                    mRewardVideoAD.notifyWinPrice(biddingEcpm, VlionBidderSource.OtherReason);
                }
                mRewardVideoAD.showAd(activity);
            }
        });
    }

    @Override
    public void onDestroy() {
        // super runs first, then the SDK ad is destroyed and cleared. After that, isReadyCondition
        // reports not ready and later show or loss calls do nothing.
        super.onDestroy();
        if (mRewardVideoAD != null) {
            mRewardVideoAD.destroy();
            mRewardVideoAD = null;
        }
    }

    @Override
    public void sendBiddingLoss(int highestPrice) {
        // There is nothing to report if the ad was never created or has already been destroyed.
        if (mRewardVideoAD == null) {
            return;
        }
        try {
            // The price sent to the SDK comes from getWinEcpm on the highest price and this
            // loader's eCPM cast to int, so an eCPM of 12.9 is passed as 12.
            int winEcpm = GromoreAdManager.getWinEcpm(highestPrice, (int) biddingEcpm);
            AdLogger.INSTANCE.debug(() ->  "menta rewarded clientBiddingFail pid:" + pid + "winEcpm:" + winEcpm + " selfEcpm:" + biddingEcpm, TAG);
            mRewardVideoAD.notifyWinPriceFailure(winEcpm, VlionBidderSource.OtherReason, VlionLossReason.BidFailure);
        } catch (Exception e) {
            AdLogger.INSTANCE.debug(() -> "Error in bidding process:" + e.getMessage(), TAG);
        }
    }

    /**
     * Only FragmentActivity contexts get an observer. With other contexts, the ad is released only
     * by an explicit onDestroy or by the next load.
     */
    private void addLifecycleObserver(Context context){
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            activity.runOnUiThread(() -> {
                // observedLifecycle stops a second observer from being added when load runs again
                // from the same activity. It is read and written only inside this UI-thread task.
                if (observedLifecycle == activity.getLifecycle()) {
                    return;
                }
                observedLifecycle = activity.getLifecycle();
                // On ON_DESTROY the whole loader is torn down through onDestroy.
                activity.getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        AdLogger.INSTANCE.debug(() -> "LifecycleObserver onDestroy", TAG);
                        onDestroy();
                    }
                });
            });
        }
    }

}

/*
 * Adapts a Domob template reward video to the mediation SDK's custom reward loader. load rejects
 * calls made without Wi-Fi or on an ad-clean channel. It then asks DMAdSdk for a template ad on an
 * ExecutorUtils task and reports success only once the ad has rendered, storing it in mRewardAd.
 * showAd later attaches a listener that forwards show, click, completion, error, close, skip and
 * reward events to the mediation callbacks, then shows the video on the main thread. In client
 * bidding, the rendered ad's bid price is reported at load, a win is confirmed in showAd and a
 * loss in sendBiddingLoss. mRewardAd is volatile because SDK callbacks set it, the main thread
 * reads it and an executor task clears it.
 */
package com.lordarex.mibook.ad.gromore.dm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.lordarex.mibook.ad.gromore.GromoreAdManager;
import com.lordarex.mibook.ad.gromore.GromoreCustomAd;
import com.lordarex.mibook.ad.util.GMAdUtils;
import com.lordarex.mibook.application.MiConfigSingleton;
import com.lordarex.mixad.impl.sdk.utils.MixLogUtils;
import com.lordarex.mixad.sdk.utils.NetworkStatusManager;

import j8.AppLog;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import y9.ObjectUtils;

import z8.ExecutorUtils;

public class DmCustomerRewardV2 extends MediationCustomRewardVideoLoader implements GromoreCustomAd {

    private static final String TAG = "TTMediationSDK_" + DmCustomerRewardV2.class.getSimpleName();

    /**
     * Looked up from the AdSlot with the rvideo_all key on the first load, then used as the cache
     * key after a lost client bid.
     */
    private volatile String pid;

    private volatile DMTemplateAd mRewardAd ;


    // bidding type 1: client bidding
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The check runs on an ExecutorUtils task and the caller blocks for at most 500 ms; a
        // timeout, an interruption or a task failure lands in the catch and yields not ready.
        Future<MediationConstant.AdIsReadyStatus> isReadyFuture = ExecutorUtils.submit(() -> {
            if (mRewardAd != null && mRewardAd.isReady()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            return ObjectUtils.defaultIfNull(isReadyFuture.get(500L, TimeUnit.MILLISECONDS),
                    MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY);
        } catch (Exception e) {
            MixLogUtils.logger.log(e::getMessage, TAG);
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    // bidding type 2: server bidding
    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig adNetworkSlotId) {

        // Both checks run on the caller's thread, so a failing load reports -5216 or -5218 before
        // any background work starts.
        if (!NetworkStatusManager.INSTANCE.isWiFiConnected()) {
            callLoadFail(-5216, "network is not wifi");
            return;
        }
        if (MiConfigSingleton.getInstance().isAdCleanChannel()) {
            callLoadFail(-5218, "ad clean channel");
            return;
        }
        MixLogUtils.logger.log(()-> "load dm custom reward ad-----", TAG);
        ExecutorUtils.execute(() -> {
            // A null context is only detected inside the task, so this failure is reported
            // asynchronously with -5222.
            if (context == null) {
                callLoadFail(-5222, "context is null");
                return;
            }

            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "rvideo_all");
            }
            DMAdConfig dmAdConfig = new DMAdConfig()
                    .setCodeId(adNetworkSlotId.getADNNetworkSlotId());
            DMAdSdk.getInstance().loadRewardVideoAdTemplate(context,dmAdConfig,
                    new DMRewardAdListener() {

                        // Loading alone is not reported; the ad is stored, and success is
                        // signalled, only from onRenderSuccess.
                        @Override
                        public void onLoadSuccess(DMTemplateAd ad) {
                        }

                        @Override
                        public void onLoadFail(int code, String message) {

                            callLoadFail(code,message);
                        }

                        // Only from here can isReadyCondition, showAd and the bidding methods see
                        // the ad; in client bidding its bid price is passed to callLoadSuccess.
                        @Override
                        public void onRenderSuccess(DMTemplateAd ad) {
                            DmCustomerRewardV2.this.mRewardAd = ad;
                            if (DmCustomerRewardV2.this.isClientBidding()) {
                                double price = ad.getBidPrice();

                                MixLogUtils.logger.log(() -> "dm reward biddingEcpm:" + price, TAG);
                                callLoadSuccess(price);
                            }else{
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onRenderFail(int code, String message) {
                            callLoadFail(code,message);
                        }
                    });
        });
    }

    /**
     * The Domob ad is destroyed on a later executor task, so mRewardAd may still be set for a
     * short time after this returns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ExecutorUtils.execute(()->{
            if (mRewardAd != null) {
                mRewardAd.destroy();
                mRewardAd = null;
            }
        });
    }

    /**
     * On a lost client-bidding round with a rendered ad, the loader is handed to
     * GromoreAdManager.addCachedAd under the pid; a win, or no ad, returns right after the base
     * call.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> geNetworkData) {
        super.receiveBidResult(win, winnerPrice, loseReason, geNetworkData);
        if (win || mRewardAd == null) {
            return;
        }

        if (isClientBidding()) {
            GromoreAdManager.addCachedAd(pid, this);
        }
    }

    @Override
    public void sendBiddingLoss(int biddingEcpm) {
        if (mRewardAd != null) {
            try{
                // The bid price is read as a long and narrowed to int for
                // GromoreAdManager.getWinEcpm. The result goes to biddingFailed with the
                // BUY_THROUGH_OTHER_CHANNEL code, and any exception is only logged.
                long selfEcpm = mRewardAd.getBidPrice();
                int winEcpm = GromoreAdManager.getWinEcpm(biddingEcpm, (int) selfEcpm);
                AppLog.info(TAG, "dm reward biddingFail pid:" + pid + " winEcpm:" + winEcpm + " selfEcpm:" + selfEcpm);
                mRewardAd.biddingFailed(winEcpm, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            } catch (Exception e) {
                AppLog.error(TAG, "Error in bidding process: " + e.getMessage());
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        ExecutorUtils.postToMainThread(() -> {
            // Reading the field once keeps this run on one ad even if onDestroy clears the field
            // meanwhile; with no ad the call does nothing.
            DMTemplateAd rewardAd = mRewardAd;
            if (rewardAd != null) {
                if (DmCustomerRewardV2.this.isClientBidding()) {
                    MixLogUtils.logger.log(() -> "dm reward biddingSuccess", TAG);
                    // The win is confirmed with the ad's own bid price before the video is shown.
                    rewardAd.biddingSuccess(rewardAd.getBidPrice());
                }
                // Setting the listener before showRewardVideoAd means events from the show itself
                // reach this listener.
                rewardAd.setRewardAdListener(new DMTemplateAd.RewardAdListener() {
                    @Override
                    public void onAdShow() {

                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onAdClick() {

                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onVideoComplete() {

                        callRewardVideoComplete();
                    }

                    @Override
                    public void onVideoError() {

                        callRewardVideoError();
                    }

                    @Override
                    public void onAdClose() {

                        callRewardVideoAdClosed();
                    }
                    @Override
                    public void onSkipVideo() {
                        callRewardVideoSkippedVideo();
                    }

                    // Only the verify flag comes from the SDK; the reward item reports an amount
                    // of 0, a null name and null custom data.
                    @Override
                    public void onRewardArrived(boolean b, Bundle bundle) {
                        callRewardVideoRewardVerify(new MediationRewardItem() {

                            @Override
                            public boolean rewardVerify() {
                                return b;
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
                });
                rewardAd.showRewardVideoAd(activity);
            }
        });
    }

}

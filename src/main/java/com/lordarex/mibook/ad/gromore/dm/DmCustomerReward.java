/*
 * Adapts DM template reward-video ads to the mediation custom reward loader. load checks Wi-Fi and
 * the clean-channel flag, then requests an ad on an IO thread keyed by pid and the slot id. The ad
 * is stored in mRewardAd only on render success, which is also when load success is reported, with
 * a price for client bidding. isReadyCondition, showAd, the bid-result hooks and onDestroy all
 * read that shared volatile field from different threads: readiness in a pool task, showing on the
 * main thread and destruction on IO. An ad that loses a client bid is handed to GromoreAdManager's
 * cache under pid.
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
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;
import com.lordarex.mixad.sdk.utils.NetworkStatusManager;


import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;



public class DmCustomerReward extends MediationCustomRewardVideoLoader implements GromoreCustomAd {
    private static final String TAG = "TTMediationSDK_" + DmCustomerReward.class.getSimpleName();

    //多盟渲染成功后返回的激励视频广告
    private volatile DMTemplateAd mRewardAd;
    /**
     * Filled lazily on the first load and then kept. It is also the key under which a losing
     * client-bidding ad is cached.
     */
    private volatile String pid;

    public boolean isClientBidding() {
        // Bidding type 1 means client bidding: the price is passed with load success, and win or
        // loss is reported to the DM SDK by this class.
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The check runs as a pool task and the caller waits at most 500 ms. A timeout, an
        // interruption or an exception in the task is logged and answered as not ready.
        Future<MediationConstant.AdIsReadyStatus> future = GromoreAdManager.submit(() -> {
            if (mRewardAd == null || !mRewardAd.isReady()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        });
        try {
            MediationConstant.AdIsReadyStatus result = future.get(500, TimeUnit.MILLISECONDS);
            return result != null ? result : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            AdLogger.INSTANCE.debug(e::getMessage, TAG);
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public boolean isServerBidding() {
        // Bidding type 2 is treated as server bidding.
        return getBiddingType() == 2;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Loading happens only on Wi-Fi and off clean channels. Otherwise the load fails at once with
        // -5216 or -5218 before any pool work starts.
        if (!NetworkStatusManager.INSTANCE.isWiFiConnected()) {
            callLoadFail(-5216,"network is not wifi");
            return;
        }
        if (MixAdSdkImpl.Companion.getHeyZapConfig().isCleanChannel()) {
            callLoadFail(-5218, "ad clean channel");
            return;
        }

        AdLogger.INSTANCE.debug(() -> "load dm custom reward ad-----", TAG);

        GromoreAdManager.runOnIO(() -> {
            // Context is checked inside the IO task rather than before scheduling, so a null
            // context fails asynchronously with -5222.
            if (context == null) {
                callLoadFail(-5222, "context is null");
                return;
            }
            // Later loads on the same instance reuse the first pid even if adSlot differs. For
            // example, once getPid(adSlot, "rvideo_all") has filled it, a second slot does not
            // replace it.
            if(TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "rvideo_all");
            }

            //加载广告
            DMAdConfig config = new DMAdConfig()
                    .setRequestId(pid)
                    .setCodeId(serviceConfig.getADNNetworkSlotId());
            // The request carries pid as its request id and the mediation service's network slot
            // id as its code id.
            DMAdSdk.getInstance().loadRewardVideoAdTemplate(context, config, new DMRewardAdListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd dmTemplateAd) {
                    //广告拉取成功
                }

                @Override
                public void onLoadFail(int error, String msg) {
                    // DM's error code and message are passed to mediation unchanged.
                    callLoadFail(error, msg);
                }

                @Override
                public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
                    //广告渲染成功
                    mRewardAd = dmTemplateAd;
                    //client bidding    当前为客户端实时竞价广告类型
                    if (isClientBidding()) {
                        // For client bidding the DM bid price becomes the reported ecpm. For
                        // example, a price of 120 is passed as callLoadSuccess(120). Other bidding
                        // types report success without a price.
                        double ecpm = dmTemplateAd.getBidPrice();
                        AdLogger.INSTANCE.debug(() -> "dm reward biddingEcpm:" + ecpm, TAG);
                        //通知GroMore加载成功并回传价格
                        callLoadSuccess(ecpm);
                        return;
                    }
                    //通知GroMore加载成功
                    callLoadSuccess();
                }

                @Override
                public void onRenderFail(int error, String msg) {
                    // 广告渲染失败
                    callLoadFail(error, msg);
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction of the DM ad runs on IO after the superclass teardown. Clearing the field
        // makes later readiness checks and showAd see no ad.
        GromoreAdManager.runOnIO(() -> {
            if (mRewardAd != null) {
                mRewardAd.destroy();
                mRewardAd = null;
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int lossReason, Map<String, Object> map) {
        super.receiveBidResult(isWin, winPrice, lossReason, map);
        if (!isWin) {
          // Only a losing bid that has a rendered ad and uses client bidding is cached. Wins and
          // server-bidding losses leave the ad alone.
          if (mRewardAd == null) return;
          if(isClientBidding()) { //竞价失败时,对于客户端竞价加入缓存
              GromoreAdManager.addCachedAd(pid, this);
          }
        }
    }

    @Override
    public void sendBiddingLoss(int winEcpm) {
        if(mRewardAd == null)  return;
        try {
            // The own price is narrowed to int for getWinEcpm. Its result is the price reported to
            // DM together with the BUY_THROUGH_OTHER_CHANNEL loss code.
            long selfEcpm = mRewardAd.getBidPrice();
            int eCpm = GromoreAdManager.getWinEcpm(winEcpm, (int) selfEcpm);
            AdLogger.INSTANCE.debug(() -> "dm reward biddingFail pid:" + pid + " winEcpm:" + eCpm + " selfEcpm:" + selfEcpm, TAG);
            mRewardAd.biddingFailed(eCpm, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
        } catch (Exception e) {
            // Errors while reporting the loss are logged and swallowed, so they never reach the
            // mediation caller.
            AdLogger.INSTANCE.logError(() -> "Error in bidding process: " + e.getMessage(), TAG);
        }
    }

    @Override
    public void showAd(Activity activity) {
        GromoreAdManager.runOnMain(() -> {
            // Read into a local once, so the null check and the later calls use the same reference
            // even if onDestroy clears the field meanwhile. With no ad, showing does nothing.
            DMTemplateAd rewardAd = mRewardAd;
            if(rewardAd != null) {
                //  通知dm sdk竞价成功
                if (isClientBidding()) { //竞价广告
                    AdLogger.INSTANCE.debug(() -> "dm reward biddingSuccess", TAG);
                    // For client bidding, the win is reported to the DM SDK at show time, using
                    // the ad's own bid price.
                    rewardAd.biddingSuccess(rewardAd.getBidPrice());
                }
                // The listener is attached before showRewardVideoAd is called, and each ad event
                // is forwarded to the matching mediation reward-video callback.
                rewardAd.setRewardAdListener(new DMTemplateAd.RewardAdListener() {

                    @Override
                    public void onRewardArrived(boolean isRewardValid, Bundle args) {
                        // 奖励验证回调
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public float getAmount() {
                                return 0;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }

                            @Override
                            public boolean rewardVerify() {
                                return isRewardValid;
                            }

                        });
                    }

                    @Override
                    public void onAdShow() {
                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onAdClose() {
                        callRewardVideoAdClosed();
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
                    public void onSkipVideo() {
                        callRewardVideoSkippedVideo();
                    }

                    @Override
                    public void onVideoError() {
                        callRewardVideoError();
                    }
                });
                rewardAd.showRewardVideoAd(activity);
            }
        });
    }
}

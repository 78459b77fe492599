/*
 * Loads and shows Menta interstitials for GroMore mediation. load runs guard checks on the calling
 * thread, then an IO task resolves the placement id and registers a lifecycle observer on the host
 * activity. The same task creates the VlionInterstitialAd and maps its listener onto GroMore's
 * load, show, click and close callbacks. Under client bidding, the SDK's eCPM is kept in
 * biddingEcpm and reported as the win price at show time or alongside the winning price on a loss.
 * A losing ad is handed to GromoreAdManager's cache under pid, and the shared ad object is
 * released by onDestroy.
 */
package com.lordarex.mibook.ad.gromore.menta;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.core.config.VlionAdError;
import cn.vlion.ad.inland.core.config.VlionSlotConfig;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialAd;
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.lordarex.mibook.ad.gromore.GromoreAdManager;
import com.lordarex.mibook.ad.gromore.GromoreCustomAd;
import com.lordarex.mibook.ad.util.GMAdUtils;
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;
import com.lordarex.mixad.sdk.utils.MixSdkUtils;
import com.lordarex.mixad.sdk.utils.NetworkStatusManager;

import java.util.Map;


/**
 * Menta 插屏广告的 GroMore 自定义 Adapter
 */
public class MentaCustomerInterstitial extends MediationCustomInterstitialLoader implements GromoreCustomAd {

    private static final String TAG = "TTMediationSDK_" + MentaCustomerInterstitial.class.getSimpleName();

    /**
     * Written only when a client-bidding load succeeds with a positive eCPM; otherwise it stays 0,
     * which is what sendBiddingLoss and showAd then report.
     */
    private double biddingEcpm;

    /**
     * Placement key resolved from the AdSlot on the first load and reused as the cache key when a
     * bid is lost.
     */
    private volatile String pid;

    public boolean isClientBidding() {
        // GroMore bidding type 1 is treated as client bidding; every other type follows the
        // non-bidding paths.
        return getBiddingType() == 1;
    }

    /**
     * Written on the IO thread, read on the main thread in showAd and cleared by onDestroy;
     * non-null is what isReadyCondition reports as ready.
     */
    private volatile VlionInterstitialAd mInterstitialAD;


    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        // The guards run in this order and each stops the load with its own code: -5216 off Wi-Fi,
        // -5218 in the clean channel, -5219 when no activity can be found.
        if (!NetworkStatusManager.INSTANCE.isWiFiConnected()) {
            callLoadFail(-5216, "network is not wifi");
            return;
        }
        if (MixAdSdkImpl.Companion.getHeyZapConfig().isCleanChannel()) {
            callLoadFail(-5218, "ad clean channel");
            return;
        }
        Activity activity;
        // The SDK ad is built on an Activity, so a non-activity context falls back to the app's
        // current activity.
        if(context instanceof Activity) {
            activity = (Activity)context;
        }else {
            activity = MixSdkUtils.getCurrentAppActivity();
        }
        if (activity == null) {
            callLoadFail(-5219, "context is not activity");
            return;
        }
        AdLogger.INSTANCE.debug(() -> "load menta custom interstitial ad-----" + serviceConfig.getADNNetworkSlotId(), TAG);
        // Effectively final copy so the IO lambda can capture it.
        Activity activityForAd = activity;
        GromoreAdManager.runOnIO(() ->{
            // Computed only while empty, so later loads on the same instance keep the first id.
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "activity_inter");
            }
            VlionSlotConfig config = new VlionSlotConfig.Builder()
                    .setSlotID(serviceConfig.getADNNetworkSlotId())
                    .setSize(300,400)
                    .setTolerateTime(5.0f)
                    .setImageScale(2)
                    .build();
            // Registered before the ad exists so that destroying a FragmentActivity host also
            // tears this ad down through onDestroy.
            addLifecycleObserver(activityForAd);
            mInterstitialAD = new VlionInterstitialAd(activityForAd, config);
            mInterstitialAD.setVlionInterstitialListener(new VlionInterstitialListener() {
                @Override
                public void onAdClick() {
                    callInterstitialAdClick();
                }

                @Override
                public void onAdClose() {
                    callInterstitialClosed();
                }

                @Override
                public void onAdExposure() {
                    callInterstitialShow();
                }

                @Override
                public void onAdLoadFailure(VlionAdError vlionAdError) {
                    // 广告加载失败
                    int errorCode;
                    // The SDK delivers its code as a string; a non-numeric code such as "E01" is
                    // reported to GroMore as -1.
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
                public void onAdLoadSuccess(double ecpm) {
                    // A client-bidding load without a positive eCPM is a failure: an ecpm of 0.0
                    // gives callLoadFail(-1, "biddingEcpm is 0.0").
                    if (isClientBidding()) {
                        // 判断ecpm是否有效
                        if (ecpm <= 0) {
                            callLoadFail(-1, "biddingEcpm is " + ecpm);
                        } else {
                            // The stored eCPM is the bid GroMore receives; for example, 15.5 is
                            // passed to callLoadSuccess now and to notifyWinPrice at show time.
                            setBiddingEcpm(MentaCustomerInterstitial.this, ecpm);
                            AdLogger.INSTANCE.debug(() -> "menta interstitial biddingSuccess ecpm:" + ecpm, TAG);
                            callLoadSuccess(getBiddingEcpm(MentaCustomerInterstitial.this));
                        }
                    } else {
                        AdLogger.INSTANCE.debug(() -> "menta interstitial ecpm:" + ecpm, TAG);
                        // 广告加载成功，先通知竞胜价格为0
                        mInterstitialAD.notifyWinPrice(0,VlionBidderSource.OtherReason);
                        callLoadSuccess();
                    }
                }

                @Override
                public void onAdRenderFailure(VlionAdError vlionAdError) {
                    // 广告渲染失败
                    AdLogger.INSTANCE.debug(() -> "menta interstitial render fail:" + vlionAdError.code + "," + vlionAdError.desc, TAG);
                    // Render failures reach GroMore as load failures, using the same string-to-int
                    // code mapping.
                    int errorCode;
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
                public void onAdRenderSuccess() {

                }

                // Show failures are only logged; no GroMore callback is made for them.
                @Override
                public void onAdShowFailure(VlionAdError vlionAdError) {
                    // 广告展示失败
                    AdLogger.INSTANCE.debug(() -> "menta interstitial show fail:" + vlionAdError.code + "," + vlionAdError.desc, TAG);
                }
            });

            // 加载广告
            mInterstitialAD.loadAd();
        });
    }

    private void addLifecycleObserver(Context context) {
        // Only FragmentActivity hosts get an observer; for other activities nothing is registered.
        if(context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // Posted to the UI thread because androidx Lifecycle accepts observers only on the
            // main thread, and this method is called from the IO task.
            activity.runOnUiThread(()->{
                activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            AdLogger.INSTANCE.debug(() -> "LifecycleObserver onDestroy", TAG);
                            onDestroy();
                        }
                    }
                });
            });
        }
    }


    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int lossType, Map<String, Object> extraOffers) {
        super.receiveBidResult(win, winnerPrice, lossType, extraOffers);
        if (!win && mInterstitialAD != null) {
            if (isClientBidding()) {
                GromoreAdManager.addCachedAd(pid, this);
            }
        }
    }

    @Override
    public void sendBiddingLoss(int winPrice) {
        if(mInterstitialAD == null){
            return;
        }
        try {
            // The loss price comes from getWinEcpm, given GroMore's winning price and this ad's
            // own eCPM truncated to int, so 12.9 is passed as 12.
            int winEcpm = GromoreAdManager.getWinEcpm(winPrice, (int) (biddingEcpm));
            AdLogger.INSTANCE.debug(() -> "menta interstitial clientBiddingFail pid:" + pid + "winEcpm:" + winEcpm + " selfEcpm:" + biddingEcpm, TAG);
            mInterstitialAD.notifyWinPriceFailure(winEcpm,VlionBidderSource.OtherReason, VlionLossReason.BidFailure);
        }catch (Exception e){
            AdLogger.INSTANCE.debug(() -> "Error in bidding process:"+e.getMessage(), TAG);
        }
    }

    @Override
    public void showAd(final Activity activity) {
        AdLogger.INSTANCE.debug(() -> "show menta custom interstitial ad", TAG);
        GromoreAdManager.runOnMain(() -> {
            // Read once into a local, so an onDestroy that clears the field between the check and
            // showAd cannot cause a null dereference.
            VlionInterstitialAd interstitialAD = mInterstitialAD;
            if(interstitialAD != null){
                if (isClientBidding()) {
                    AdLogger.INSTANCE.debug(() -> "menta interstitial biddingSuccess ecpm:" + biddingEcpm, TAG);
                    // Client bidding reports the win at show time with the stored eCPM, whereas
                    // the non-bidding path already reported 0 on load.
                    interstitialAD.notifyWinPrice(biddingEcpm,VlionBidderSource.OtherReason);
                }
                interstitialAD.showAd(activity);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens on the IO task, so the field, and with it the ready status, can stay set
        // briefly after this returns.
        GromoreAdManager.runOnIO(() -> {
            if (mInterstitialAD != null) {
                mInterstitialAD.destroy();
                mInterstitialAD = null;
            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness tracks only whether an ad object exists, not whether its load has finished.
        return mInterstitialAD == null ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors give callers that hold the adapter access to its ad object and stored bid
     * price.
     */
    public static VlionInterstitialAd getInterstitialAd(MentaCustomerInterstitial customerInterstitial) {
        return customerInterstitial.mInterstitialAD;
    }

    public static double getBiddingEcpm(MentaCustomerInterstitial customerInterstitial) {
        return customerInterstitial.biddingEcpm;
    }

    public static void setBiddingEcpm(MentaCustomerInterstitial customerInterstitial, double biddingEcpm) {
        customerInterstitial.biddingEcpm = biddingEcpm;
    }

}

/*
 * Adapts a vivo unified splash ad to the mediation SDK's custom splash loader. load checks the
 * device and activity inside a task handed to GromoreAdManager.runOnIO, builds vivo AdParams for
 * the network slot and starts the load. Its anonymous listener turns vivo events into the loader's
 * load, show, click and dismiss callbacks. The ad object, the ready view and the bid price sit in
 * fields shared by load, showAd, the bidding methods and onDestroy. showAd only has an effect
 * after onAdReady has stored the view, and onDestroy clears the ad so later bidding and show calls
 * do nothing.
 */
package com.lordarex.mibook.ad.gromore.vivo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.lordarex.mibook.ad.gromore.GromoreAdManager;
import com.lordarex.mibook.ad.gromore.GromoreCustomAd;
import com.lordarex.mibook.ad.util.GMAdUtils;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;
import com.lordarex.mixad.sdk.utils.MixSdkUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import com.lordarex.mibook.wechat.WeChatConfig;

import java.util.Map;

import com.lordarex.libsupport.RomUtils;


public class VivoCustomerSplash extends MediationCustomSplashLoader implements GromoreCustomAd{

    private static final String TAG = "TTMediationSDK_" + VivoCustomerSplash.class.getSimpleName();

    /**
     * Resolved from the AdSlot on the first load only, then reused as the key when this loader is
     * cached after a lost bid.
     */
    private volatile String pid;

    /**
     * Assigned just before loadAd, so it exists before the ad is ready; onDestroy sets it back to
     * null.
     */
    private UnifiedVivoSplashAd mHotSplashAD;

    /**
     * The view handed over by onAdReady; showAd adds it to the container.
     */
    private View splashView;

    /**
     * Set only in client bidding, from the ad's price at the moment it becomes ready.
     */
    private int bidingEcpm;

    // bidding type 1: client bidding
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Readiness reflects only whether the ad object exists, not whether onAdReady has fired yet.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
       if (mHotSplashAD == null) {
           return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
       }else {
           return MediationConstant.AdIsReadyStatus.AD_IS_READY;
       }
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig adNetworkSlotId) {

        AdLogger.INSTANCE.debug(()-> "load Vivo custom splash ad-----" + adNetworkSlotId.getADNNetworkSlotId(), TAG);
        GromoreAdManager.runOnIO(() -> {
            // Non-vivo devices fail at once with the code -5215 and no vivo SDK call is made.
            if (!RomUtils.isVivo()) {
                callLoadFail(-5215, "not support device");
                return;
            }
            Activity activity;
            // A non-activity context falls back to the app's current activity, because the vivo ad
            // is built with an Activity; if neither is available the load fails with -5219.
            if (context instanceof Activity) {
                activity =  (Activity) context;
            } else {
                activity = MixSdkUtils.getCurrentAppActivity();
            }
            if (activity == null) {
                callLoadFail(-5219, "context is not activity");
                return;
            }
            
            // The pid is looked up once, so a repeated load on the same loader keeps the first
            // value.
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "splash");
            }
            AdParams splashAdParams = new AdParams.Builder(adNetworkSlotId.getADNNetworkSlotId())
                    .setWxAppid(WeChatConfig.INSTANCE.getAPP_ID())
                    .setFetchTimeout(3000)
                    .setSplashOrientation(1)
                    .build();
                mHotSplashAD = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {

                    @Override
                    public void onAdFailed(final VivoAdError error) {

                        callLoadFail(error==null?-1:error.getCode(),error==null?"onAdFailed":error.getMsg());
                    }

                    // In client bidding the vivo price goes to callLoadSuccess so the mediation
                    // layer can compare it; otherwise the price is only logged.
                    @Override
                    public void onAdReady(final View view) {
                        splashView = view;
                        if (isClientBidding()) {
                            bidingEcpm = mHotSplashAD.getPrice();
                            AdLogger.INSTANCE.debug(()-> "Vivo splash bidingEcpm:" + bidingEcpm , TAG);
                            callLoadSuccess(bidingEcpm);
                        } else {
                            AdLogger.INSTANCE.debug(()-> "Vivo splash ecpm:" + mHotSplashAD.getPrice(), TAG);
                            callLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdShow() {

                        callSplashAdShow();
                    }

                    @Override
                    public void onAdClick() {

                        callSplashAdClicked();
                    }

                    // Skipping and the natural timeout both end the splash, so each maps to the
                    // same dismiss callback.
                    @Override
                    public void onAdSkip() {

                        callSplashAdDismiss();
                    }

                    @Override
                    public void onAdTimeOver() {

                        callSplashAdDismiss();
                    }
                }, splashAdParams);
                mHotSplashAD.loadAd();

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHotSplashAD != null) {
            mHotSplashAD.destroy();
            mHotSplashAD = null;
        }
    }

    /**
     * Only a lost client-bidding round with a live ad hands this loader to
     * GromoreAdManager.addCachedAd under the pid; a win, or a destroyed ad, returns right after
     * the base call.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> geNetworkData) {
        super.receiveBidResult(win, winnerPrice, loseReason, geNetworkData);
        if (win || mHotSplashAD == null) {
            return;
        }
        if (isClientBidding()) {
            AdLogger.INSTANCE.debug(()-> "Vivo appopen receiveBidResult" , TAG);
            GromoreAdManager.addCachedAd(pid, this);
        }
    }

    @Override
    public void sendBiddingLoss(int biddingEcpm) {
        if (mHotSplashAD == null) {
            return;
        }

        // Errors from reading the price or sending the loss report are logged and swallowed, so
        // the bidding flow continues.
        try {
            int selfEcpm = mHotSplashAD.getPrice();
            int winEcpm = GromoreAdManager.getWinEcpm(biddingEcpm, selfEcpm);
            AdLogger.INSTANCE.debug(()-> "Vivo appopen clientBiddingFail pid:" + pid + "winEcpm:" + winEcpm + " selfEcpm:" + selfEcpm, TAG);
            mHotSplashAD.sendLossNotification(
                    1,
                    winEcpm,
                    10,
                    ""
            );
        } catch (Exception e) {
            AdLogger.INSTANCE.debug(() -> "Error in bidding process:" + e.getMessage(), TAG);
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        AdLogger.INSTANCE.debug(()-> "show Vivo custom splash ad", TAG);
        // All four checks must hold; otherwise the call does nothing and the container is left
        // untouched.
        GromoreAdManager.runOnMain(()-> {
            if (mHotSplashAD != null
                && container != null
                && container.getContext() instanceof Activity
                && splashView != null) {
                container.removeAllViews();
                if (isClientBidding()) {
                    // The win report uses one below the ad's own price, so a price of 500 is
                    // reported as 499.
                    mHotSplashAD.sendWinNotification(mHotSplashAD.getPrice() - 1);
                    AdLogger.INSTANCE.debug(()-> "Vivo appopen biddingSuccess ecpm:" + bidingEcpm , TAG);
                }

                container.addView(splashView);
            }
        });
    }
}

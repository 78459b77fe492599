/*
 * Wraps a third-party SplashAd in a GroMore custom splash loader. load first checks the
 * clean-channel flag, then on an IO thread validates the context and slot id, caches a pid taken
 * from the ad slot, and requests the ad. Its listener turns load, error, show, click, skip and
 * time-out events into the loader's call methods. The loaded ad sits in a volatile field that
 * readiness checks, bidding callbacks, showAd on the main thread and onDestroy all share. Under
 * client bidding, the price is reported at load, a win notice is sent at show, and a lost bid can
 * put this loader in GromoreAdManager's cache under the pid.
 */
package com.lordarex.mibook.ad.gromore.hc

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.noah.api.AdError
import com.noah.api.SplashAd

class HcCustomerSplash : MediationCustomSplashLoader(), GromoreCustomAd {

    companion object{
        private val TAG = "TTMediationSDK_" + HcCustomerSplash::class.java.simpleName
    }

    @Volatile
    private var mSplashAd: SplashAd? = null
    @Volatile
    private var pid:String? = null

    /**
     * Only a biddingType of 1 counts as client bidding; any other value takes the plain-success
     * and no-notification paths.
     */
    private fun isClientBidding(): Boolean {
        val biddingType = biddingType
        return biddingType == 1
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Readiness rests only on the held ad's isValid; with no ad it is passed as false.
        return GromoreAdManager.isReadyCondition(mSplashAd?.isValid ?: false)
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?,
    ) {
        // Returns before logging or switching threads, so the SDK is never asked for an ad in this
        // case.
        if (MixAdSdkImpl.getHeyZapConfig().isCleanChannel()) {
            callLoadFail(-5218, "ad clean channel")
            return
        }
        AdLogger.debug({ "load hc custom splash ad:${serviceConfig?.adnNetworkSlotId}-----" }, TAG)
        GromoreAdManager.runOnIO {
            // A null context and a null or empty slot id both end the load with -5222.
            if (context == null || (serviceConfig?.adnNetworkSlotId == null || serviceConfig.adnNetworkSlotId.isEmpty())) {
                callLoadFail(-5222, "context is null")
                return@runOnIO
            }
            // The pid is fetched once per instance and reused on later loads and as the cache key.
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "splash")
            }
            SplashAd.getAd(
                context,
                serviceConfig.adnNetworkSlotId,
                object : SplashAd.AdListener {
                    override fun onAdClicked(ad: SplashAd?) {
                        callSplashAdClicked()
                    }

                    override fun onAdError(error: AdError?) {
                        AdLogger.debug({ "hc splash onAdError:${error?.errorMessage}" }, TAG)
                        callLoadFail(
                            error?.errorCode ?: -1,
                            error?.errorMessage,
                        )
                    }

                    override fun onAdLoaded(ad: SplashAd?) {
                        AdLogger.debug({ "hc splash onAdLoaded" }, TAG)
                        // Stored before the null check, so a null result also clears any earlier
                        // ad.
                        mSplashAd = ad
                        if (ad == null) {
                            callLoadFail(-1, "ad is null")
                            return
                        }
                        // With client bidding, the ad's price goes out as the ecpm; otherwise
                        // success carries no price.
                        if (isClientBidding()){
                            val biddingEcpm = ad.price
                            AdLogger.debug({ "hc splash biddingEcpm:$biddingEcpm" }, TAG)
                            callLoadSuccess(biddingEcpm)
                        }else{
                            callLoadSuccess()
                        }
                    }

                    override fun onAdShown(ad: SplashAd?) {
                        callSplashAdShow()
                    }

                    override fun onAdSkip(ad: SplashAd?) {
                        callSplashAdDismiss()
                    }

                    // Skipping and timing out both end the splash the same way.
                    override fun onAdTimeOver(ad: SplashAd?) {
                        callSplashAdDismiss()
                    }
                },
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after destroy so later showAd and readiness checks see no ad.
        mSplashAd?.destroy()
        mSplashAd = null
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        lossReason: Int,
        extra: Map<String, Any>?,
    ) {
        super.receiveBidResult(win, winnerPrice, lossReason, extra)
        // Only a lost client-bidding round with a loaded ad is cached; a win is never cached here.
        if (!win && mSplashAd != null && isClientBidding()) {
            // 添加缓存
            GromoreAdManager.addCachedAd(pid,this)
        }
    }

    override fun sendBiddingLoss(ecpm: Int) {
        if (mSplashAd != null) {
            // Any exception, such as from the price lookup, is logged and swallowed, so no loss
            // notice is sent.
            try {
                val selfEcpm = mSplashAd!!.price
                val winEcpm = GromoreAdManager.getWinEcpm( ecpm, selfEcpm.toInt())

                AdLogger.debug({ "hc splash biddingFail pid:$pid winEcpm:$winEcpm selfEcpm:$selfEcpm" }, TAG)
                mSplashAd?.sendLossNotification(winEcpm, 1)
            } catch (e: Exception) {
                AdLogger.debug({ "Error in bidding process: ${e.message}" }, TAG)
            }
        }
    }

    override fun showAd(container: ViewGroup?) {
        GromoreAdManager.runOnMain {
            // The local copy keeps this block using one ad even if onDestroy clears the field
            // meanwhile.
            val splashAd = mSplashAd
            if (splashAd == null) {
                AdLogger.debug({ "SplashAd is null" }, TAG)
                return@runOnMain
            }
            // Without a container, nothing is shown and no win notice is sent.
            if (container != null) {
                container.removeAllViews()
                if (isClientBidding()){
                    AdLogger.debug({ "hc splash biddingSuccess" }, TAG)
                    splashAd.sendWinNotification(splashAd.price.toInt())
                }
                splashAd.showSplashAd(container)
            } else {
                AdLogger.debug({ "Container is null" }, TAG)
            }
        }
    }
}

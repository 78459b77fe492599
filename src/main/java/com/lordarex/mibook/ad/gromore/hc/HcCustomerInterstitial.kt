/*
 * Adapts the noah InterstitialAd SDK to the GroMore custom interstitial loader. load resolves a
 * pid, requests an ad and maps the SDK listener callbacks onto the mediation call* methods. The
 * loaded ad is kept in one field that readiness, show, bidding and destroy all read. Under client
 * bidding (biddingType 1), the ad's own price is reported on load and a win notification is sent
 * just before show. On a loss, the price goes to the SDK through sendBiddingLoss, and
 * receiveBidResult passes this loader to GromoreAdManager.addCachedAd under pid.
 */
package com.lordarex.mibook.ad.gromore.hc

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.noah.api.AdError
import com.noah.api.InterstitialAd

class HcCustomerInterstitial : MediationCustomInterstitialLoader(), GromoreCustomAd {

    /**
     * Written from the SDK's onAdLoaded callback and read from the show, readiness, bidding and
     * destroy calls, so it is volatile. It is null until a load delivers an ad, and again after
     * onDestroy.
     */
    @Volatile
    private var mInterstitialAD: InterstitialAd? = null

    /**
     * Looked up on the first load that finds it empty and reused after that; it is the key given
     * to GromoreAdManager.addCachedAd.
     */
    @Volatile
    private var pid: String? = null

    companion object {
        private val TAG = "TTMediationSDK_" + HcCustomerInterstitial::class.java.simpleName
    }

    /**
     * biddingType 1 selects client bidding; any other value takes the plain path in load, show and
     * receiveBidResult.
     */
    private fun isClientBidding(): Boolean {
        return biddingType == 1
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Counts as ready only when an ad is held and the SDK reports it valid; a null ad gives
        // false.
        val ready = mInterstitialAD?.isValid() == true
        return GromoreAdManager.isReadyCondition(ready)
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        customServiceConfig: MediationCustomServiceConfig?
    ) {
        AdLogger.debug({
            "load hc custom interstitial ad:" + customServiceConfig?.adnNetworkSlotId + "-----" + customServiceConfig?.adnNetworkSlotId
        }, TAG)
        GromoreAdManager.runOnIO {
            // Fails with -5222 when the context is null or the slot id is an empty string, before
            // any SDK request is made.
            if (context == null || customServiceConfig?.adnNetworkSlotId?.isEmpty() == true) {
                callLoadFail(-5222, "context is null")
                return@runOnIO
            }
            // pid is looked up only while empty, so a reused loader keeps the pid from its first
            // load.
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "activity_inter")
            }
            InterstitialAd.getAd(
                context,
                customServiceConfig?.adnNetworkSlotId!!,
                object : InterstitialAd.AdListener {
                    override fun onVideoStart(interstitialAD: InterstitialAd?) {
                    }

                    override fun onVideoEnd(interstitialAD: InterstitialAd?) {
                    }

                    override fun onAdClicked(interstitialAD: InterstitialAd?) {
                        callInterstitialAdClick()
                    }

                    override fun onAdError(adError: AdError?) {
                        AdLogger.debug({ "hc interstitial onAdError:" + adError?.getErrorCode() + "-" + adError?.getErrorMessage() }, TAG)
                        callLoadFail(
                            adError?.getErrorCode() ?: -1,
                            adError?.getErrorMessage()
                        )
                    }

                    override fun onAdLoaded(interstitialAD: InterstitialAd?) {
                        AdLogger.debug({ "hc interstitial onAdLoaded" }, TAG)
                        // Stored before the null check, so a null delivery also clears any ad held
                        // earlier.
                        mInterstitialAD = interstitialAD
                        if (interstitialAD != null) {
                            // Client bidding reports the SDK's price along with the success;
                            // otherwise success carries no price.
                            if (isClientBidding()) {
                                val ecpm = interstitialAD.price
                                AdLogger.debug({ "hc interstitial biddingEcpm:$ecpm" }, TAG)
                                callLoadSuccess(ecpm)
                            } else {
                                callLoadSuccess()
                            }
                        } else {
                            callLoadFail(-1, "ad is null")
                        }
                    }

                    override fun onAdClosed(interstitialAD: InterstitialAd?) {
                        callInterstitialClosed()
                    }

                    override fun onAdShown(interstitialAD: InterstitialAd?) {
                        callInterstitialShow()
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK ad and clears the field, so isReadyCondition afterwards reports not
        // ready and showAd does nothing.
        mInterstitialAD?.destroy()
        mInterstitialAD = null
    }

    override fun receiveBidResult(
        winnerSuccess: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        super.receiveBidResult(winnerSuccess, winnerPrice, loseReason, extra)
        // Only a lost client-bidding auction with an ad in hand passes this loader to
        // GromoreAdManager.addCachedAd under pid.
        if (!winnerSuccess && mInterstitialAD != null && isClientBidding()) {
            GromoreAdManager.addCachedAd(pid, this)
        }
    }

    override fun sendBiddingLoss(winEcpm: Int) {
        if (mInterstitialAD == null) return
        // 竞价失败实现代码
        try {
            // The price is cut to an Int, e.g. 123.9 becomes 123, before
            // GromoreAdManager.getWinEcpm combines it with the reported winning price.
            val selfEcpm = mInterstitialAD!!.price.toInt()
            val winEcpm = GromoreAdManager.getWinEcpm(winEcpm, selfEcpm)
            AdLogger.debug({ "hc interstitial clientBiddingFail pid:$pid" + "winEcpm:$winEcpm selfEcpm:$selfEcpm" }, TAG)
            // Sends the adjusted winning price with loss reason 1; any exception in this block is
            // only logged.
            mInterstitialAD?.sendLossNotification(winEcpm, 1)
        } catch (e: Exception) {
            AdLogger.debug({ "Error in bidding process:" + e.message }, TAG)
        }
    }

    override fun showAd(activity: Activity?) {
        AdLogger.debug({ "show hc custom interstitial ad" }, TAG)
        GromoreAdManager.runOnMain {
            if (isClientBidding()) {
                // 竞价胜利实现代码
                val ecpm = mInterstitialAD?.price?.toInt() ?: 3000
                AdLogger.debug({ "hc interstitial biddingSuccess ecpm:$ecpm" }, TAG)
                mInterstitialAD?.sendWinNotification(ecpm)
            }
            // Runs in the same runOnMain block after the win notification, so the SDK hears of the
            // win before the ad displays.
            mInterstitialAD?.show()
        }
    }
}

/*
 * Adapts a Huawei interstitial ad to the GroMore custom interstitial loader, covering loading,
 * readiness, showing and client-bidding result reporting. load runs on the IO thread, rejects a
 * null context or a non-Huawei device, resolves pid and starts a bidding-enabled Huawei load whose
 * callbacks go to HuaweiInterstitialAdListener. showAd runs on the main thread and, under client
 * bidding, reports the win URL before showing. After a lost bid, receiveBidResult caches this
 * object under pid, and sendBiddingLoss fills the loss URL's macros from lurl, cur and loseReason,
 * then reports it. The shared mInterstitialAD reference gates readiness, showing and both bidding
 * reports.
 */
package com.lordarex.mibook.ad.gromore.huawei

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingInfo
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.InterstitialAd
import com.lordarex.libcomm.utils.CommMessageHandler
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.sdk.utils.MixSdkUtils

class HuaweiCustomerInterstitial : MediationCustomInterstitialLoader(),
    GromoreCustomAd {

    companion object {
        @JvmField
        val TAG = "TTMediationSDK_" + HuaweiCustomerInterstitial::class.java.simpleName
    }

    /**
     * Every readiness, show and bidding path reads this reference, and onDestroy clears it.
     */
    @Volatile
    var mInterstitialAD: InterstitialAd? = null

    @Volatile
    var pid: String? = null
    /**
     * Loss-notice URL template; a non-empty value is required before a lost bid is cached.
     */
    var lurl: String? = null
    /**
     * Win-notice URL template; sendWinNotification reports nothing while it is empty.
     */
    var nurl: String? = null
    /**
     * Currency substituted for AUCTION_CURRENCY in both URLs when it is non-empty.
     */
    var cur: String? = null
    /**
     * Reason code from the last lost bid, later written into the AUCTION_LOSS macro.
     */
    private var loseReason = 0

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Only a non-null ad whose isLoaded() is true counts as loaded; otherwise GromoreAdManager
        // gets false.
        return GromoreAdManager.isReadyCondition(mInterstitialAD?.isLoaded() == true)
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        AdLogger.debug({ "load hw custom interstitial ad-----" + serviceConfig?.adnNetworkSlotId }, TAG)
        GromoreAdManager.runOnIO {
            if (context == null) {
                // Error -5222 is reported when no context is given, so no ad object is built.
                callLoadFail(-5222,
                    "context is null")
                return@runOnIO
            }
            if (!RomUtils.isHuawei()) {
                // Error -5215 is reported on non-Huawei devices.
                callLoadFail(-5215,
                    "not support device")
                return@runOnIO
            }
            // An already set pid is kept; only an empty one is resolved from the slot.
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "activity_inter")
            }
            // This local ad shadows the mInterstitialAD field, which this block does not assign.
            val mInterstitialAD = InterstitialAd(context)
            mInterstitialAD.adId = serviceConfig?.adnNetworkSlotId
            // The slot id keys an empty BiddingParam, so the request carries bidding information.
            val adParam = AdParam.Builder().addBiddingParamMap(serviceConfig?.adnNetworkSlotId, BiddingParam()).build()
            mInterstitialAD.adListener = HuaweiInterstitialAdListener(this, mInterstitialAD)
            mInterstitialAD.loadAd(adParam)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mInterstitialAD = null
    }

    override fun receiveBidResult(isWin: Boolean, winEcpm: Double, i: Int, map: Map<String?, Any?>?) {
        super.receiveBidResult(isWin, winEcpm, i, map)
        // The ad is cached only when all four hold: the bid was lost, a loss URL exists, client
        // bidding is on, and an ad object is present.
        if (!isWin && !TextUtils.isEmpty(lurl) && isClientBidding() && mInterstitialAD != null) {
            loseReason = i
            GromoreAdManager.addCachedAd(pid, this)
        }
    }

    /**
     * Returns the Huawei price times 100 as an Int, e.g. price 1.5 gives 150; a null info, a price
     * of zero or below, or an exception all give 1.
     */
    internal fun getBiddingEcpm(biddingInfo: BiddingInfo?): Int {
        if (biddingInfo == null) {
            return 1
        }
        try {
            val price = biddingInfo.price.toFloat().toDouble()
            if (price > 0) {
                return (price * 100).toInt()
            }
        } catch (ignore: Exception) {
        }
        return 1
    }

    /**
     * biddingType is inherited from the mediation loader; only the value 1 counts as client
     * bidding.
     */
    internal fun isClientBidding() = biddingType == 1

    private fun sendWinNotification() {
        if (TextUtils.isEmpty(nurl) || mInterstitialAD == null) {
            return
        }
        val selfEcpm = getBiddingEcpm(mInterstitialAD?.biddingInfo).toDouble()
        // Divided by 100f, so the SECOND_PRICE value is in the Huawei price unit rather than
        // cents.
        val lossEcpm = MixSdkUtils.getLossEcpm(selfEcpm) / 100f
        AdLogger.debug({ "hw native biddingSuccess ecpm:$selfEcpm" }, TAG)
        // Fill the win-notice URL macros before reporting it
        var iurl = nurl!!.replace("SECOND_PRICE", lossEcpm.toString())
        if (!TextUtils.isEmpty(cur)) {
            iurl = iurl.replace("AUCTION_CURRENCY", cur!!)
        }
        reportUrl(iurl)
    }

    override fun sendBiddingLoss(winEcpm: Int) {
        if (mInterstitialAD == null) {
            return
        }
        try {
            // A null lurl makes the !! below throw; the catch then logs the error and nothing is
            // reported.
            var lossUrl = lurl
            if (!TextUtils.isEmpty(cur)) {
                lossUrl = lossUrl!!.replace("AUCTION_CURRENCY", cur!!)
            }
            lossUrl = lossUrl!!.replace("AUCTION_LOSS", loseReason.toString())
            val selfEcpm = getBiddingEcpm(mInterstitialAD!!.biddingInfo)
            // getWinEcpm combines the winner's and own cent values; e.g. a result of 250 is
            // written as 2.5.
            val ecpm = GromoreAdManager.getWinEcpm(winEcpm, selfEcpm)
            lossUrl = lossUrl.replace("AUCTION_PRICE", (ecpm / 100f).toString()).replace("AUCTION_CP_ID",
                "100")
            reportUrl(lossUrl)
            AdLogger.debug({"hw interstitial clientBiddingFail pid:$pid" +
                    "winEcpm:$ecpm selfEcpm:$selfEcpm"}, TAG)
        } catch (e: Exception) {
            AdLogger.debug({"Error in bidding process:${e.message}"}, TAG)
        }
    }

    private fun reportUrl(l: String?) {
        if (TextUtils.isEmpty(l)) {
            return
        }
        try {
            // The handler's handleMessage returns false, and commAsyncUrl gets a null second
            // argument, so only the request itself is sent.
            object : CommMessageHandler() {
                override fun handleMessage(msg: Message): Boolean {
                    return false
                }
            }.commAsyncUrl(l, null)
            AdLogger.debug({"Reporting URL: $l"}, TAG)
        } catch (e: Exception) {
            AdLogger.debug({ "reportUrl Exception:${e.message}" }, TAG)
        }
    }

    override fun showAd(activity: Activity?) {
        AdLogger.debug({ "show huawei custom interstitial ad" }, TAG)
        if (activity == null) {
            return
        }
        GromoreAdManager.runOnMain {
            // Showing is skipped silently when the ad is missing or not loaded yet.
            if (mInterstitialAD != null && mInterstitialAD?.isLoaded == true) {
                if (isClientBidding()) {
                    // The win notice is sent before show, and only under client bidding.
                    sendWinNotification()
                }
                mInterstitialAD?.show(activity)
            }
        }
    }
}

/*
 * Wraps a Huawei reward-video ad as a GroMore custom reward loader. load runs on an IO thread and
 * starts a RewardAd load with a bidding parameter, handing the ad and this loader to
 * RewardLoadListener; showAd runs on the main thread. Under client bidding, showAd reports a win
 * through the nurl template before showing. A lost bid stores its reason and registers this loader
 * with GromoreAdManager under pid, and sendBiddingLoss later fills the lurl template and reports
 * it.
 */
package com.lordarex.mibook.ad.gromore.huawei

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingInfo
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.reward.RewardAd
import com.lordarex.libcomm.utils.CommMessageHandler
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.sdk.utils.MixSdkUtils

class HuaweiCustomerReward : MediationCustomRewardVideoLoader(), GromoreCustomAd {

    @Volatile
    var mRewardVideoAD: RewardAd? = null

    /**
     * URL templates: nurl is the win notice, lurl the loss notice, and cur fills AUCTION_CURRENCY
     * in both.
     */
    var nurl: String? = null
    var lurl: String? = null
    var cur: String? = null

    /**
     * Filled lazily in load on the IO thread and later used as the cache key in receiveBidResult.
     */
    @Volatile
    var pid: String? = null

    /**
     * Turns the Huawei bid price into hundredths by multiplying by 100 and truncating, so 12.345
     * gives 1234; a null info, a price of zero or below, or an exception all give 1.
     */
    fun getBiddingEcpm(biddingInfo: BiddingInfo?): Int {
         if (biddingInfo == null) {
             return 1
        }
        try {
            val bidPrice = biddingInfo.price.toDouble()
            if (bidPrice > 0) {
                return (bidPrice * 100).toInt()
            }
        } catch (e: Exception) {
             return 1
        }
        return 1
    }

    /**
     * biddingType comes from the superclass, and only the value 1 counts as client bidding here.
     */
    fun isClientBidding(): Boolean {
        return biddingType == 1
    }

    /**
     * Set by receiveBidResult and substituted for AUCTION_LOSS in sendBiddingLoss, so the loss
     * notice uses 0 unless a loss was received first.
     */
    private var loseReason: Int = 0

    private fun reportUrl(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // 调用 竞胜 或竞损 URL
        try {
            // The handler returns false for every message, so the response is ignored; an
            // exception thrown while starting the request is logged, not rethrown.
            object : CommMessageHandler() {
                override fun handleMessage(msg: Message): Boolean {
                    return false
                }
            }.commAsyncUrl(url, null)
            AdLogger.info({ "Reporting URL: $url" }, TAG)
        } catch (e: Exception) {
            AdLogger.info({ "reportUrl Exception:${e.message}" }, TAG)
        }
    }

    /**
     * 向服务端发送竞胜通知
     */
    private fun sendWinNotification() {
        if (!TextUtils.isEmpty(nurl) && mRewardVideoAD != null) {
            val biddingInfo = mRewardVideoAD?.getBiddingInfo()
            val winECPM = getBiddingEcpm(biddingInfo).toDouble()
            AdLogger.info({ "hw rewarded biddingSuccess ecpm:$winECPM" }, TAG)
            // getLossEcpm's result in hundredths is divided by 100, so 1200 puts 12.0 into
            // SECOND_PRICE.
            val secondPrice = MixSdkUtils.getLossEcpm(winECPM) / 100f
            var winPrice = nurl!!.replace(
                "SECOND_PRICE",
                secondPrice.toString()
            )
            // 替换货币类型
            if (!TextUtils.isEmpty(cur)) {
                winPrice = winPrice.replace("AUCTION_CURRENCY", cur!!)
            }
            reportUrl(winPrice)
        }

    }

    override fun receiveBidResult(
        isWin: Boolean,
        secondPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        super.receiveBidResult(isWin, secondPrice, loseReason, extra)
        // Only a lost client bid with a loss URL and an ad is kept, so sendBiddingLoss can be
        // called later for this pid.
        if (!isWin && !TextUtils.isEmpty(lurl) && isClientBidding() && mRewardVideoAD != null) {
            this.loseReason = loseReason
            GromoreAdManager.addCachedAd(pid, this)
        }
    }

    /**
     * 作为Client Bidding竞败时调用,通知服务端竞败结果
     */
    override fun sendBiddingLoss(winEcpm: Int) {
        if (mRewardVideoAD == null) {
            return
        }
        try {
            // A null lurl throws at the !! below and lands in the catch, so nothing is reported.
            // Placeholders are filled in order: currency, loss reason, price, then CP id.
            var lossPrice = lurl
            if (cur?.isNotEmpty() == true) {
                lossPrice = lossPrice!!.replace(
                    "AUCTION_CURRENCY",
                    cur!!
                )
            }
            lossPrice = lossPrice!!.replace(
                "AUCTION_LOSS",
                loseReason.toString()
            )
            val biddingInfo = mRewardVideoAD!!.biddingInfo
            val selfEcpm = getBiddingEcpm(biddingInfo)
            // The winning ecpm in hundredths is divided by 100, so 1500 becomes 15.0 for
            // AUCTION_PRICE.
            val realWinEcpm = GromoreAdManager.getWinEcpm(winEcpm, selfEcpm)
            val realWinPrice = realWinEcpm.toFloat() / 100
            lossPrice = lossPrice.replace(
                "AUCTION_PRICE",
                realWinPrice.toString()
            )
            lossPrice = lossPrice.replace(
                "AUCTION_CP_ID",
                "100"
            )
            reportUrl(lossPrice)
            AdLogger.info({ "hw rewarded clientBiddingFail pid:" + pid + "winEcpm:" + realWinEcpm + " selfEcpm:" + selfEcpm }, TAG)
        } catch (e: Exception) {
            AdLogger.info({ "Error in bidding process:${e.message}" }, TAG)
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // A null ad counts as not loaded.
        return GromoreAdManager.isReadyCondition(mRewardVideoAD?.isLoaded == true)
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        AdLogger.info({ "load hw custom reward ad-----" + serviceConfig?.adnNetworkSlotId }, TAG)
        // The checks run inside the IO block, so callLoadFail is called from that thread.
        GromoreAdManager.runOnIO {
            if (context == null) {
                callLoadFail(-5222, "context is null")
                return@runOnIO
            }
            if (!RomUtils.isHuawei()) {
                callLoadFail(-5215, "not support device")
                return@runOnIO
            }
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "rvideo_all")
            }

            // The same slot id, possibly null, creates the ad and keys the bidding parameter map.
            val rewardAd = RewardAd(context, serviceConfig?.adnNetworkSlotId)
            val build = AdParam.Builder().addBiddingParamMap(
                serviceConfig?.adnNetworkSlotId,
                BiddingParam()
            )
                .build()
            rewardAd.loadAd(build, RewardLoadListener(this, rewardAd))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroyed before being nulled, so later show or loss calls return early.
        mRewardVideoAD?.destroy()
        mRewardVideoAD = null
    }

    override fun showAd(activity: Activity?) {
        AdLogger.info({ "show huawei custom reward ad" }, TAG)
        if (activity == null) {
            return
        }
        GromoreAdManager.runOnMain {
            // The local name shadows the field, so a concurrent onDestroy cannot null the ad
            // partway through this block.
            mRewardVideoAD?.let { mRewardVideoAD ->
                if (!mRewardVideoAD.isLoaded) {
                    return@runOnMain
                }

                if (isClientBidding()) {
                    // 向服务端汇报竞胜结果
                    if (mRewardVideoAD.biddingInfo != null) {
                        AdLogger.info({ "hw interstitial biddingSuccess price:" + mRewardVideoAD.biddingInfo.price }, TAG)
                    }
                    // The win notice is sent on every show call that passes the loaded check under
                    // client bidding, before show is called.
                    sendWinNotification()
                }

                //展示广告
                mRewardVideoAD.show(activity, ShowAdListener(this))
            }

        }

    }

    companion object {
        val TAG = "TTMediationSDK_" + HuaweiCustomerReward::class.java.simpleName
    }
}

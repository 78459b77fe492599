/*
 * Loads a Huawei splash ad as a custom network inside the openadsdk mediation SDK and takes part
 * in its bidding. load runs on an IO thread and builds the Huawei SplashAd with a bidding
 * parameter. It hands the ad listener and load-callback objects that receive this instance, and
 * showAd posts the display to the main thread. Bidding results come back through receiveBidResult,
 * which on a client-bidding loss stores the reason and caches the ad. sendBiddingLoss and
 * sendWinNotification then fill the URL macros and fire the URLs asynchronously.
 */
package com.lordarex.mibook.ad.gromore.huawei

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingInfo
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.splash.SplashAd
import com.lordarex.libcomm.utils.CommMessageHandler
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.sdk.utils.MixSdkUtils

class HuaweiCustomerSplash : MediationCustomSplashLoader(), GromoreCustomAd {
    //广告对象
    @Volatile
    internal var mSplashAD: SplashAd? = null
    @Volatile
    private var pid: String? = null
    //竞价时有用
    //竞胜上报地址，宏SECOND_PRICE、AUCTION_CURRENCY、AUCTION_CP_ID会被替换
    internal var nurl: String? = null

    //竞败上报地址，宏AUCTION_LOSS替换为竞败原因
    internal var lurl: String? = null
    // 货币类型
    internal var cur: String? = null
    /**
     * Defaults to 0 and is only set in receiveBidResult, so sendBiddingLoss sends 0 as
     * AUCTION_LOSS unless a loss result arrived first.
     */
    private var loseReason = 0

    /**
     * @return 竞胜或竞败情况下当前ADN返回的价格（不是最终胜出价格），根据实际请求结果和ADN返回填写
     */
    internal fun getBiddingEcpm(biddingInfo: BiddingInfo?): Int {
        // Null bidding info, a non-positive price, or an exception while reading it all fall back
        // to 1.
        if (biddingInfo == null) {
            return 1
        }
        try {
            val price = biddingInfo.price
            if (price.toDouble() > 0) {
                // The price is scaled to hundredths and truncated: a price of 2.5 gives 250, while
                // 0.004 passes the check but gives 0.
                return (price.toDouble() * 100).toInt()
            }
        } catch (e: Exception) {
        }

        return 1
    }

    internal fun isClientBidding(): Boolean {
        // biddingType is not declared in this class; only the value 1 is treated as client
        // bidding.
        return biddingType == 1
    }

    private fun reportUrl(url: String) {
        // Empty URLs are dropped silently; otherwise the request is sent through commAsyncUrl, and
        // the handler returns false without using the result.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            object : CommMessageHandler() {
                override fun handleMessage(msg: Message): Boolean {
                    // 可在此处处理回调结果
                    return false
                }
            }.commAsyncUrl(url, null)
            // 打印已上报的URL
            AdLogger.debug({ "Reporting URL: $url" }, TAG)

        } catch (e: Exception) {
            // 捕获并打印异常信息
            AdLogger.debug({ "reportUrl Exception:${e.message}" }, TAG)
        }
    }

    internal fun sendWinNotification() {
        // Needs a win URL and a live ad; without either nothing is reported.
        if (TextUtils.isEmpty(nurl) || mSplashAD == null) {
            return
        }
        val selfEcpm = getBiddingEcpm(mSplashAD?.biddingInfo).toDouble()
        AdLogger.debug(
            { "hw appopen biddingSuccess ecpm:$selfEcpm" },
            TAG
        )
        // getLossEcpm gets the hundredths value from getBiddingEcpm, and dividing by 100 undoes
        // that scaling before the result replaces SECOND_PRICE.
        val price = MixSdkUtils.getLossEcpm(selfEcpm) / 100f
        var result = nurl!!.replace("SECOND_PRICE", price.toString())
        // When cur is empty the AUCTION_CURRENCY macro stays in the URL unchanged.
        if (!TextUtils.isEmpty(cur)) {
            result = result.replace("AUCTION_CURRENCY", cur!!)
        }
        reportUrl(result.replace("AUCTION_CP_ID", "100"))
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // An ad that was never created, or has not finished loading, is passed on as not loaded.
        return GromoreAdManager.isReadyCondition(mSplashAD?.isLoaded ?: false)
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        customServiceConfig: MediationCustomServiceConfig?
    ) {
        AdLogger.debug(
            { "load hw custom splash ad-----${customServiceConfig?.adnNetworkSlotId}" },
            TAG
        )
        // The device check and the ad creation below run on the IO thread, so load returns before
        // the ad exists.
        GromoreAdManager.runOnIO {
            // 检查设备是否支持
            if (!RomUtils.isHuawei()) {
                // Non-Huawei devices fail at once without creating any ad object.
                callLoadFail(-5215, "not support device")
                return@runOnIO
            }
            // The bidding parameter is keyed by the network slot id, and the time limit of 500 is
            // set before the builder is built below.
            val build = AdParam.Builder()
            //1、声明变量
            val myBiddingParam = BiddingParam()
            //2、赋值配置参数
            build.addBiddingParamMap(customServiceConfig?.adnNetworkSlotId, myBiddingParam)
            //3、在广告请求时配置竞价参数
            build.setTMax(500)

            // 获取 Activity 上下文
            val activity = context as? Activity ?: MixSdkUtils.getCurrentAppActivity()
            // Falls back to the current app activity when the given context is not an Activity;
            // with neither, the load fails.
            if (activity == null) {
                callLoadFail(-5219, "context is not activity")
                return@runOnIO
            }
            // pid is resolved once per instance and reused by later loads; receiveBidResult caches
            // this ad under it.
            if (pid.isNullOrEmpty()) {
                pid = GMAdUtils.getPid(adSlot, "splash")
            }
            //2、创建SDK广告对象
            mSplashAD = SplashAd(activity)
            mSplashAD?.setAudioFocusType(1)

            //3、配置广告请求参数
            val adParam = build.build()
            // Parameters are set first, then the listener, and loadAd is called last so both are
            // in place before any result arrives.
            mSplashAD?.setAdParam(customServiceConfig?.adnNetworkSlotId ?: null, 1, adParam)
            //4、注册展示监听
            mSplashAD?.setSplashListener(HuaweiSplashListener(this))
            mSplashAD?.loadAd(HuaweiSplashLoadCallback(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, isReadyCondition reports not loaded and the bidding report methods do
        // nothing.
        mSplashAD = null
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        // Only a client-bidding loss with a loss URL and a live ad goes further; wins and other
        // bidding types stop after the superclass call.
        if (win || TextUtils.isEmpty(lurl) || !isClientBidding() || mSplashAD == null) {
            return
        }
        AdLogger.debug({ "huawei appopen receiveBidResult" }, TAG)
        loseReason.let {
            this.loseReason = loseReason
            // The stored reason later replaces AUCTION_LOSS in sendBiddingLoss.
            GromoreAdManager.addCachedAd(pid, this@HuaweiCustomerSplash)
        }
    }

    override fun sendBiddingLoss(winEcpm: Int) {
        if (mSplashAD == null) return
        try {
            // A null lurl makes the !! below throw, which the catch turns into a log line with no
            // report.
            var result = lurl
            if (!TextUtils.isEmpty(cur)) {
                result = result!!.replace("AUCTION_CURRENCY", cur!!)
            }
            val lossUrl = result!!.replace("AUCTION_LOSS", loseReason.toString())
            val selfEcpm = getBiddingEcpm(mSplashAD?.biddingInfo)
            // The price for AUCTION_PRICE comes from combining the mediation's winEcpm with this
            // ad's hundredths value, divided by 100 before substitution.
            val finalWinEcpm = GromoreAdManager.getWinEcpm(winEcpm, selfEcpm)
            reportUrl(
                lossUrl.replace("AUCTION_PRICE", (finalWinEcpm / 100f).toString())
                    .replace("AUCTION_CP_ID", "100")
            )
            AdLogger.debug(
                {
                    "hw appopen clientBiddingFail pid:$pid" +
                            "winEcpm:${finalWinEcpm}" +
                            " selfEcpm:${selfEcpm}"
                },
                TAG
            )
        } catch (e: Exception) {
            AdLogger.debug(
                { "Error in bidding process:${e.message}" },
                TAG
            )
        }
    }


    override fun showAd(container: ViewGroup?) {
        AdLogger.debug(
            { "show huawei custom appopen ad" },
            TAG
        )
        // Display is wrapped in HuaweiCustomerSplashShowAd and posted to the main thread, so
        // showAd returns before the ad is shown.
        GromoreAdManager.runOnMain(HuaweiCustomerSplashShowAd(container, this))
    }

    companion object {
        internal val TAG: String = "TTMediationSDK_${HuaweiCustomerSplash::class.java.simpleName}"
    }
}

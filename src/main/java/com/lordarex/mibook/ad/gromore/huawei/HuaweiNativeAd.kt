/*
 * Wraps one loaded HMS native ad as a GroMore custom native ad that can take part in client
 * bidding. Construction copies the ad's text and package into GroMore's fields. registerView, on
 * the main thread, sends the win notice under client bidding, wires the click views and records
 * the impression. When GroMore reports a lost client bid, the ad is cached under its pid in
 * GromoreAdManager. Its loss notice is sent later, when the manager calls sendBiddingLoss with the
 * winning price.
 */
package com.lordarex.mibook.ad.gromore.huawei

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.huawei.hms.ads.ReportUrlListener
import com.huawei.hms.ads.nativead.NativeAd
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import java.lang.ref.WeakReference

/**
 * An HMS native ad for GroMore: registering it records its impression (after its win notice under
 * client bidding), and its click views trigger its clicks.
 */
class HuaweiNativeAd(
    contextWeakReference: WeakReference<Context?>,
    private val nativeAd: NativeAd,
    slot: AdSlot
) : MediationCustomNativeAd(), GromoreCustomAd {
    /**
     * The pid keys this ad in GromoreAdManager's cache of losers, so it must match the pid later
     * passed to sendBiddingLoss.
     */
    private val pid = GMAdUtils.getPid(slot, "reader_feeds")

    init {
        title = nativeAd.title
        description = nativeAd.description
        // With no app info, the package name stays null.
        packageName = nativeAd.appInfo?.pkgName
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus =
        GromoreAdManager.isReadyCondition(nativeAd.isLoaded)

    override fun registerView(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        directDownloadViews: List<View>?,
        binder: MediationViewBinder?
    ) {
        // Views are touched only on the main thread, so the whole registration is posted there and
        // runs after registerView returns.
        GromoreAdManager.runOnMain {
            if (isClientBidding) {
                // The price is in hundredths, so biddingPrice 250.0 sends 2.5 CNY as SECOND_PRICE.
                nativeAd.sendBiddingSuccess(hashMapOf<String, Any>("SECOND_PRICE" to biddingPrice / 100, "AUCTION_CURRENCY" to "CNY"), report)
            }
            // Each click view's click listener is replaced with one that triggers the HMS click.
            clickViews?.forEach { view -> view.setOnClickListener { nativeAd.triggerClick(Bundle()) } }
            nativeAd.recordImpressionEvent(Bundle())
        }
    }

    /**
     * The base class handles the result first. Only lost client-bidding ads are cached, and they
     * wait there until their pid's loss notices go out.
     */
    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, extra: Map<String, Any>?) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        if (!win && isClientBidding) {
            GromoreAdManager.addCachedAd(pid, this)
        }
    }

    override fun sendBiddingLoss(winEcpm: Int) {
        // With a winner at 300 and its own 250, the notice reports 3.0. With a winner at 200
        // against its own 250, it reports 2.51, because a loss must quote a higher price.
        val ecpm = GromoreAdManager.getWinEcpm(winEcpm, biddingPrice.toInt())
        nativeAd.sendBiddingFailed(hashMapOf<String, Any>("AUCTION_PRICE" to ecpm / 100f, "AUCTION_LOSS" to 1, "AUCTION_CURRENCY" to "CNY"), report)
    }

    /**
     * Report results are only logged. This property is set up at construction, before any method
     * can use it.
     */
    private val report = object : ReportUrlListener {
        override fun reportFailed(message: String?, code: Int) {
            AdLogger.debug({ "hw native report failed:$code $message" }, HuaweiCustomerNative.TAG)
        }

        override fun reportSuccess() {
            AdLogger.debug({ "hw native reported pid:$pid" }, HuaweiCustomerNative.TAG)
        }
    }
}

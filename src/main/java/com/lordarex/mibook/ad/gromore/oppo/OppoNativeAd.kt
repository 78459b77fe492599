/*
 * Adapts an OPPO native advance ad into a GroMore custom native ad. Construction copies the text,
 * images, icon, compliance info and display mode from the OPPO data. For a FragmentActivity
 * context it also adds a lifecycle observer that destroys the ad along with the activity.
 * registerView runs on the main thread: it wraps the holder's ad view in a NativeAdvanceContainer,
 * reports the client-bidding win, binds click views and, for video creatives, a MediaView. Bid
 * results either report the loss to OPPO or cache the ad in GromoreAdManager, and onDestroy clears
 * the data and removes the observer.
 */
package com.lordarex.mibook.ad.gromore.oppo

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.heytap.msp.mobad.api.params.INativeAdvanceData
import com.heytap.msp.mobad.api.params.MediaView
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mixad.R
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import java.lang.ref.WeakReference

/**
 * The context is held only weakly, and the data and slot are used once by initNativeAd rather than
 * kept as properties.
 */
class OppoNativeAd(private val contextWeakReference: WeakReference<Context>,
                   data: INativeAdvanceData?, slot: AdSlot?) : MediationCustomNativeAd(), GromoreCustomAd {

    /**
     * Stays null when the constructor gets null data and is reset to null by onDestroy; the
     * methods below check it so they do nothing once the ad is gone.
     */
    private var nativeAdvanceData: INativeAdvanceData? = null
    private var pid : String? = null
    /**
     * Kept so that onDestroy can remove the same observer instance it registered.
     */
    private var lifecycleObserver: LifecycleEventObserver? = null

    init {
        initNativeAd(slot, contextWeakReference, data)
    }

    private fun addLifecycleObserver(context: Context?) {
        if (context is FragmentActivity) {
            // Posted to the UI thread because androidx Lifecycle.addObserver must be called on the
            // main thread.
            context.runOnUiThread {
                context.lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
                    if (event === Lifecycle.Event.ON_DESTROY) {
                        AdLogger.debug({ "LifecycleObserver onDestroy" }, TAG)
                        onDestroy()
                    }
                }.also { lifecycleObserver = it })
            }
        }
    }

    private fun getMediationNativeAdAppInfo(): MediationNativeAdAppInfo {
        val mMediationNativeAdAppInfo = MediationNativeAdAppInfo()
        // Without compliance info, an empty app info object is still returned.
        if (nativeAdvanceData?.complianceInfo != null) {
            mMediationNativeAdAppInfo.appName = nativeAdvanceData?.complianceInfo?.appName
            mMediationNativeAdAppInfo.authorName = nativeAdvanceData?.complianceInfo?.developerName
            mMediationNativeAdAppInfo.versionName = nativeAdvanceData?.complianceInfo?.appVersion
        }
        return mMediationNativeAdAppInfo
    }

    private fun initNativeAd(slot: AdSlot?, reference: WeakReference<Context>, data: INativeAdvanceData?) {
        pid = GMAdUtils.getPid(slot, "reader_feeds")
        // With null data none of the ad fields are set and no observer is added, so
        // isReadyCondition sees an invalid ad.
        data?.let {
            nativeAdvanceData = it
            // If the weak reference is already cleared, no observer is added and destruction
            // relies on GroMore calling onDestroy.
            addLifecycleObserver(reference.get())
            nativeAdAppInfo = getMediationNativeAdAppInfo()
            title = it.title
            description = it.desc
            if (it.imgFiles != null && it.imgFiles.isNotEmpty()){
                val imgDes: MutableList<String> = java.util.ArrayList()
                // Entries with a null url are skipped, so imageList can be shorter than imgFiles.
                it.imgFiles.forEach { imageFile ->
                    imageFile?.url?.let { url -> imgDes.add(url) }
                }
                imageList = imgDes
            }

            if(it.iconFiles != null && it.iconFiles.isNotEmpty()){
                iconUrl = it.iconFiles.firstOrNull()?.url
            }

            // creative type 13 is a video ad
            if (it.creativeType == 13){
                adImageMode = 5
            } else{
                adImageMode = 3
            }
            interactionType = 3
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Readiness rests only on OPPO's isAdValid; null data counts as not valid.
        return GromoreAdManager.isReadyCondition(nativeAdvanceData?.isAdValid == true)
    }

    public override fun onDestroy() {
        super.onDestroy()
        nativeAdvanceData = null
        GromoreAdManager.runOnMain {
            // The removal is posted to the main thread; if the activity has been collected, the
            // observer is not removed.
            lifecycleObserver?.let { (contextWeakReference.get() as? FragmentActivity)?.lifecycle?.removeObserver(it) }
        }
    }

    override fun receiveBidResult(isWin: Boolean, winPrice: Double, loseReason: Int, extraInfo: Map<String, Any?>?) {
        super.receiveBidResult(isWin, winPrice, loseReason, extraInfo)
        // A lost client bid with live data puts this ad into the cache under pid instead of
        // discarding it.
        if (!isWin && nativeAdvanceData != null && isClientBidding) {
            AdLogger.debug({ "oppo receiveBidResult" }, TAG)
            GromoreAdManager.addCachedAd(pid, this)
        }
    }

    override fun registerView(activity: Activity?, container: ViewGroup?, clickViews: MutableList<View>?, creativeViews: List<View>?, closeViews: List<View>?, mediaViewBinder: MediationViewBinder?){
        GromoreAdManager.runOnMain {
            // Serves both as the event-name prefix and as the key for looking up the view holder.
            val id = pid + "_OPPO"
            if(nativeAdvanceData == null){
                EventLogger.logAdEvent(CommonProvider.getAppContext(), "${id}_adNull")
                return@runOnMain
            }

            val holder = GromoreAdManager.getMixAdViewHolder(container, id) ?: return@runOnMain

            val adSourceViewGroup = holder.adView

            // Binding happens only for a FrameLayout whose context is an Activity; any other view
            // leaves the ad unbound without logging.
            if (adSourceViewGroup is FrameLayout && adSourceViewGroup.context is Activity) {
                val mActivity: Context = adSourceViewGroup.context as Activity

                if (isClientBidding) {
                    nativeAdvanceData?.let {
                        val price = it.ecpm
                        it.setBidECPM(price)
                        // Bids its own ecpm and reports one less as the second price, so ecpm 500
                        // gives notifyRankWin(499).
                        it.notifyRankWin(price - 1)
                        AdLogger.debug({ "oppo native biddingSuccess ecpm:$price" }, TAG)
                    }
                }

                holder.logo?.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.icon_ads_oppo)
                }

                // On a repeated registerView the ad view already sits inside the previous
                // container, which is replaced at the same index so containers never nest. With no
                // old container the index is -1, and addView then appends at the end.
                val oldContainer = adSourceViewGroup.parent as? NativeAdvanceContainer
                val parent = (oldContainer ?: adSourceViewGroup).parent as? ViewGroup
                val index = oldContainer?.let { parent?.indexOfChild(it) } ?: -1
                val adContainer = NativeAdvanceContainer(mActivity)

                GMAdUtils.removeSelfFromParent(adSourceViewGroup)
                oldContainer?.let { GMAdUtils.removeSelfFromParent(it) }
                adContainer.addView(adSourceViewGroup, adSourceViewGroup.layoutParams)
                parent?.addView(adContainer, index)

                // Adding the container makes taps anywhere on it count as clicks when passed to
                // bindToView.
                clickViews?.add(adContainer)

                nativeAdvanceData?.bindToView(
                    mActivity,
                    adContainer,
                    clickViews
                )

                holder.mediaContainer?.let {
                    if (nativeAdvanceData != null && nativeAdvanceData?.creativeType == 13) {
                        val videoView = MediaView(mActivity)
                        it.visibility = View.VISIBLE
                        it.removeAllViews()
                        // The two -1 values are MATCH_PARENT, so the video fills the media
                        // container.
                        it.addView(videoView, -1, -1)
                        nativeAdvanceData?.bindMediaView(
                            mActivity,
                            videoView,
                            OppoMediaListener(this)
                        )
                    }
                }

                nativeAdvanceData?.setInteractListener(OppoInteractListener(this))
            }
        }
    }

    override fun sendBiddingLoss(secondPrice: Int) {
        // Gets the winning price from secondPrice and its own ecpm via GromoreAdManager, then
        // reports the loss with reason 1 and "other". Any exception is only logged.
        nativeAdvanceData?.run {
            try {
                val selfEcpm = ecpm
                val winEcpm = GromoreAdManager.getWinEcpm(secondPrice, selfEcpm)
                AdLogger.debug({ "oppo native clientBiddingFail pid:${pid}winEcpm:${winEcpm} selfEcpm:$selfEcpm" }, TAG)
                nativeAdvanceData?.notifyRankLoss(
                    1,
                    "other",
                    winEcpm
                )
            } catch (e: Exception) {
                AdLogger.debug({ "Error in bidding process:${e.message}" }, TAG)
            }
        }
    }

    companion object {
        private val TAG = "TTMediationSDK_" + OppoNativeAd::class.java.simpleName
    }
}

/*
 * Adapts a native ad from the com.noah SDK into a GroMore mediation custom native ad. The
 * constructor copies the ad's assets and an image size chosen by its create type into the
 * inherited mediation fields, then ties cleanup to the host activity's lifecycle. registerView
 * later wraps the holder's content view in a NativeAdView and binds the click views on the main
 * thread, while pause, resume and destroy forward to the SDK ad. The nativeAd field is the shared
 * state: onDestroy clears it, and the safe calls elsewhere then do nothing. Client bidding reports
 * a win from registerView, and a loss from sendBiddingLoss, and receiveBidResult caches a losing
 * ad under pid.
 */
package com.lordarex.mibook.ad.gromore.hc

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mixad.R
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.noah.api.MediaView
import com.noah.api.NativeAd
import com.noah.api.NativeAdView
import java.lang.ref.WeakReference

/**
 * Holds the context only weakly, so an ad that outlives its activity does not keep it alive; every
 * use must cope with get() returning null.
 */
class HcNativeAd (
    private val contextWeakReference: WeakReference<Context?>,
    ad: NativeAd?,
    slot: AdSlot?
) : MediationCustomNativeAd(), GromoreCustomAd {

    /**
     * pid is the cache key in receiveBidResult; registerView appends "_HC" to it for event names
     * and the view holder lookup.
     */
    private val pid: String = GMAdUtils.getPid(slot, "reader_feeds")
    /**
     * This initializer runs before the init block below, which is what lets initNativeAd's
     * assignment survive; moving init above this line would reset the ad to null.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Stored so onDestroy can remove the exact observer instance that was added.
     */
    private var lifecycleObserver: LifecycleEventObserver? = null

    init {
        initNativeAd(ad, contextWeakReference)
    }

    companion object {
        private val TAG: String = "TTMediationSDK_${HcNativeAd::class.java.simpleName}"
        private const val VIEW_TAG = "view_tag"
    }

    /**
     * Only a FragmentActivity gets an observer, and adding it is posted to the UI thread because
     * androidx Lifecycle requires main-thread registration; ON_DESTROY then releases the ad
     * through onDestroy.
     */
    private fun addLifecycleObserver(context: Context?) {
        if (context is FragmentActivity) {
            context.runOnUiThread {
                context.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        AdLogger.debug({ "LifecycleObserver onDestroy" }, TAG)
                        onDestroy()
                    }
                }.also { lifecycleObserver = it })
            }
        }
    }

    /**
     * nativeAdAppInfo is set only when the SDK's callback delivers non-null download info;
     * otherwise it stays unset.
     */
    private fun getMediationNativeAdAppInfo() {
        nativeAd?.fetchDownloadApkInfo { apk ->
            if (null != apk) {
                val info = MediationNativeAdAppInfo()
                info.appName = apk.appName
                info.authorName = apk.authorName
                info.permissionsUrl = apk.permissionUrl
                info.privacyAgreement = apk.privacyAgreementUrl
                info.versionName = apk.versionName
                nativeAdAppInfo = info
            }
        }
    }

    /**
     * A null ad leaves every asset field unset and registers no observer, so isReadyCondition
     * reports the ad as invalid.
     */
    private fun initNativeAd(nativeAd: NativeAd?, contextWeakReference: WeakReference<Context?>) {
        if (null == nativeAd) {
            return
        }
        this.nativeAd = nativeAd
        addLifecycleObserver(contextWeakReference.get())
        val adAssets = nativeAd.adAssets
        if (adAssets.isAppAd) {
            getMediationNativeAdAppInfo()
        }
        title = adAssets.title
        description = adAssets.description
        actionText = adAssets.callToAction
        iconUrl = adAssets.icon?.url
        imageUrl = adAssets.cover?.url
        val imageList = mutableListOf<String?>()
        // Null or blank cover URLs are skipped, and null covers leave an empty list rather than a
        // null one.
        adAssets.covers?.forEach {
            if (!it.url.isNullOrBlank()) {
                imageList.add(it.url)
            }
        }
        this.imageList = imageList
        // For example, createType 3 gives 640x426, 9 gives 640x1138, and any other value such as 1
        // falls to 1138x640.
        when (adAssets.createType.toLong()) {
            2L, 3L -> {
                //小图
                imageWidth = 640
                imageHeight = 426
            }

            5L, 9L -> {
                //竖版
                imageWidth = 640
                imageHeight = 1138
            }

            else -> {
                //大图
                imageWidth = 1138
                imageHeight = 640
            }
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // A never-set or destroyed ad counts as not valid.
        return GromoreAdManager.isReadyCondition(nativeAd?.isValid ?: false)
    }

    /**
     * The release is posted to the main thread; the observer is removed only if the context is
     * still alive and is a FragmentActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        GromoreAdManager.runOnMain {
            Log.i(TAG, "onDestroy")
            lifecycleObserver?.let { (contextWeakReference.get() as? FragmentActivity)?.lifecycle?.removeObserver(it) }
            nativeAd?.destroy()
            nativeAd = null
        }
    }

    /**
     * Pause and resume map to stopping and starting the SDK ad's video, and do nothing after
     * destroy.
     */
    override fun onPause() {
        super.onPause()
        GromoreAdManager.runOnMain {
            nativeAd?.pauseVideo()
        }
    }

    override fun onResume() {
        super.onResume()
        GromoreAdManager.runOnMain {
            nativeAd?.startVideo()
        }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extras: Map<String?, Any?>?
    ) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, extras)
        // A client-bid ad that lost while its SDK ad is still alive goes back into
        // GromoreAdManager's cache under pid.
        if (!isWin && nativeAd != null && isClientBidding) {
            GromoreAdManager.addCachedAd(pid, this)
        }
    }

    override fun registerView(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: List<View>?,
        creativeViews: MutableList<View>?,
        extraViews: List<View>?,
        binder: MediationViewBinder?
    ) {
        // A missing ad or click list logs a "<pid>_HC_adNull" event and binds nothing, and a
        // missing view holder returns without logging.
        GromoreAdManager.runOnMain {
            val trackPid = pid + "_HC"
            if (null == nativeAd || null == clickViews) {
                EventLogger.logAdEvent(CommonProvider.getAppContext(), "${trackPid}_adNull")
                return@runOnMain
            }
            val selfVH = GromoreAdManager.getMixAdViewHolder(container, trackPid) ?: return@runOnMain
            val contentView = selfVH.getAdView()
            // Only a FrameLayout content view is bound; any other view type leaves the ad
            // unregistered.
            if (contentView is FrameLayout) {
                val context = contentView.context
                // The win notification carries the ad's own price truncated to Int, and it is sent
                // each time this path runs under client bidding.
                if (isClientBidding) {
                    AdLogger.debug({ "hc native clientBiddingSuccess ecpm:${nativeAd!!.price} title:${nativeAd!!.adAssets.title}" }, TAG)
                    nativeAd?.sendWinNotification(nativeAd!!.price.toInt())

                }
                // 显示广告来源图标
                val holderDislikeView = selfVH.logo
                holderDislikeView?.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.icon_ads_hc)
                }

                val holderAdVideoView = selfVH.getMediaContainer()
                nativeAd?.adAssets?.let { adAssets ->
                    if (adAssets.isVideo) {
                        holderAdVideoView?.apply {
                            visibility = View.VISIBLE
                            // Video ads get a fresh MediaView that fills the media container (-1
                            // is MATCH_PARENT) and replaces whatever it held before.
                            val videoView = MediaView(context)
                            removeAllViews()
                            addView(videoView, -1, -1)
                        }
                    }
                }
                // A content view whose parent is already a NativeAdView has been wrapped
                // before and is reused; otherwise the content view is lifted out of its parent,
                // set as the wrapper's custom view, and the wrapper takes its place.
                var nativeAdView = contentView.parent as? NativeAdView
                if (nativeAdView == null) {
                    val parent = contentView.parent
                    val viewGroup = if (parent is ViewGroup) parent else null
                    nativeAdView = NativeAdView(context)
                    // The content view must leave its old parent before it can become the
                    // wrapper's child; if it had no ViewGroup parent, the new wrapper is not
                    // attached anywhere.
                    GMAdUtils.removeSelfFromParent(contentView)
                    nativeAdView.customView = contentView
                    nativeAdView.nativeAd = nativeAd!!
                    viewGroup?.addView(nativeAdView)
                } else {
                    nativeAdView.nativeAd = nativeAd!!
                    // 移除除标记视图以外的子视图
                    var i = 0
                    // Removing a child shifts the later children down one index, so the index only
                    // advances past kept children; the content view and views tagged VIEW_TAG
                    // survive and everything else is dropped.
                    while (i < nativeAdView.childCount) {
                        val child = nativeAdView.getChildAt(i)
                        if (child != null) {
                            val tag = child.tag
                            if(child === contentView || (tag is String && tag == VIEW_TAG)) {
                               // 保留标记视图
                            } else {
                                nativeAdView.removeView(child)
                                continue
                            }
                        }
                        i++
                    }
                }

                // 绑定视图到广告，clickViews 同时作为可点击视图传入
                nativeAd?.registerViewForInteraction(nativeAdView, clickViews, clickViews, creativeViews)
            }
        }
    }

    /**
     * The price reported as winning comes from GromoreAdManager.getWinEcpm, given secondPrice and
     * the ad's own truncated price. It is sent with loss reason 1. Any exception is logged and
     * swallowed, and nothing is sent after destroy.
     */
    override fun sendBiddingLoss(secondPrice: Int) {
        if (nativeAd != null) {
            try {
                val selfEcpm = nativeAd!!.price.toInt()
                val currentRawEcpm = GromoreAdManager.getWinEcpm(secondPrice, selfEcpm)
                AdLogger.debug({ "hc native biddingFail pid:$pid winEcpm:$currentRawEcpm selfEcpm:$selfEcpm" }, TAG)
                nativeAd?.sendLossNotification(currentRawEcpm, 1)
            } catch (e: Exception) {
                AdLogger.debug({ "Error in bidding process" }, TAG)
            }

        }
    }
}

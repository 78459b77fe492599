/*
 * Turns a vivo VNativeAd into a GroMore custom native ad. Construction copies the vivo title,
 * description, images, icon, package name and compliance app info into the mediation fields, and
 * ties cleanup to the hosting FragmentActivity's destroy event. registerView wraps the holder's ad
 * view in a VivoNativeAdContainer, adds a muted NativeVideoView when needed, and hands the views
 * to vivo. Bidding callbacks send the win notice at render time or a loss notice, and put a losing
 * client-bid ad back into GromoreAdManager's cache under pid. Every path reads nativeAd, and
 * onDestroy sets it to null, so each step checks it first.
 */
package com.lordarex.mibook.ad.gromore.vivo

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import com.vivo.mobilead.unified.base.view.NativeVideoView
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer
import com.vivo.mobilead.unified.vnative.VNativeAd
import java.lang.ref.WeakReference

/**
 * The context is held through a WeakReference, so this ad object never keeps the Activity
 * reachable on its own.
 */
class VivoNativeAd(
    private val contextWeakReference: WeakReference<Context>,
    ad: VNativeAd?,
    slot: AdSlot?
) :
    MediationCustomNativeAd(),
    GromoreCustomAd {

    private var nativeAd: VNativeAd? = null
    private var lifecycleObserver: LifecycleEventObserver? = null
    /**
     * pid is the cache key in receiveBidResult and the prefix of the event names reported by
     * registerView.
     */
    private var pid: String

    init {
        pid = GMAdUtils.getPid(slot, "reader_feeds")
        initNativeAd(contextWeakReference, ad)
    }

    /**
     * Only FragmentActivity contexts get an observer. Any other context gets no automatic cleanup
     * and relies on an explicit onDestroy. The observer is added on the UI thread because androidx
     * Lifecycle requires main-thread registration. It is kept in lifecycleObserver so onDestroy
     * can remove it.
     */
    private fun addLifecycleObserver(ctx: Context?) {
        if (ctx is FragmentActivity) {
            ctx.runOnUiThread {
                ctx.lifecycle.addObserver(
                    LifecycleEventObserver { lifecycleOwner, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            AdLogger.debug({ "LifecycleObserver onDestroy" }, TAG)
                            onDestroy()
                        }
                    }.also { lifecycleObserver = it },
                )
            }
        }
    }

    private fun getMediationNativeAdAppInfo(): MediationNativeAdAppInfo {
        val info = MediationNativeAdAppInfo()
        // When nativeAd or its appMiitInfo is null, an empty info object is returned, so
        // setNativeAdAppInfo always receives a non-null value.
        val vivoAppInfo = nativeAd?.appMiitInfo ?: return info
        info.apply {
            appName = vivoAppInfo.name
            authorName = vivoAppInfo.developer
            versionName = vivoAppInfo.versionName
            functionDescUrl = vivoAppInfo.descriptionUrl
            permissionsUrl = vivoAppInfo.permissionUrl
            privacyAgreement = vivoAppInfo.privacyPolicyUrl
        }
        return info
    }

    private fun initNativeAd(contextWeakReference: WeakReference<Context>, ad: VNativeAd?) {
        // A null ad leaves nativeAd null, so isReadyCondition reports not ready and registerView
        // logs an adNull event.
        ad ?: return
        nativeAd = ad

        addLifecycleObserver(contextWeakReference.get())
        setNativeAdAppInfo(getMediationNativeAdAppInfo())

        setTitle(ad.title)
        setDescription(ad.desc)
        val imgList = ad.imgUrl
        // The image list is copied into a new ArrayList only when it has entries. Otherwise no
        // image list is set.
        if (imgList != null && imgList.isNotEmpty()) {
            setImageList(ArrayList(imgList))
        }
        if (!TextUtils.isEmpty(ad.iconUrl)) {
            setIconUrl(ad.iconUrl)
        }
        packageName = ad.appPkgName
        interactionType = 3
    }

    /**
     * Only direct children are scanned. The first ImageView whose layout params are exactly 16dp
     * by 16dp is removed. For example, at density 3 the target is 48px, so a 48x48 child matches,
     * while WRAP_CONTENT (-2) never matches.
     */
    private fun removeVivoCloseButtonBySize(container: ViewGroup) {
        val targetSize = CommonProvider.getDisplayMetricsManager().dpToPx(16f) // 16dp 转像素
        val childCount = container.childCount

        for (i in 0 until childCount) {
            val child = container.getChildAt(i)

            if (child is ImageView) {
                val params = child.layoutParams
                val isWidthMatch = params != null && params.width == targetSize
                val isHeightMatch = params != null && params.height == targetSize

                if (isWidthMatch && isHeightMatch) {
                    val parent = child.parent as? ViewGroup
                    parent?.removeView(child)
                    return
                }
            }
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Readiness depends only on whether nativeAd is still non-null.
        return GromoreAdManager.isReadyCondition(nativeAd != null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup is posted to the main thread. Destroying and clearing nativeAd turns later
        // registerView and bidding calls into no-ops.
        GromoreAdManager.runOnMain {
            Log.i(TAG, "onDestroy")
            lifecycleObserver?.let { (contextWeakReference.get() as? FragmentActivity)?.lifecycle?.removeObserver(it) }
            nativeAd?.destroy()
            nativeAd = null
        }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extras: Map<String, Any>?,
    ) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, extras)
        // 竞价失败的广告放回缓存
        if (isWin) {
            return
        }
        nativeAd?.apply {
            if (!isClientBidding) {
                return
            }
            AdLogger.debug({ "Vivo receiveBidResult" }, TAG)
            GromoreAdManager.addCachedAd(pid, this@VivoNativeAd)
        }
    }

    override fun registerView(
        context: Activity?,
        container: ViewGroup?,
        clickViews: MutableList<View>?,
        creativeViews: List<View>?,
        nonClickViews: List<View>?,
        mediationViewBinder: MediationViewBinder?,
    ) {
        // All view work runs on the main thread.
        GromoreAdManager.runOnMain {
            // With pid "reader_feeds", this gives "reader_feeds_VIVO", and the null case logs
            // "reader_feeds_VIVO_adNull".
            val reportPid = pid + "_VIVO"
            if (nativeAd == null) {
                EventLogger.logAdEvent(CommonProvider.getAppContext(), "${reportPid}_adNull")
                return@runOnMain
            }
            val holder = GromoreAdManager.getMixAdViewHolder(container, reportPid) ?: return@runOnMain

            val adContainer = holder.getAdView()
            // The ad view must be a FrameLayout with an Activity context, because the wrapper, the
            // video view and vivo's registerView are all built from that Activity.
            if (adContainer !is FrameLayout || adContainer.context !is Activity) {
                return@runOnMain
            }
            val parent = adContainer.context

            if (isClientBidding) {
                val ecpm = nativeAd!!.price
                nativeAd?.sendWinNotification(ecpm)
                AdLogger.debug({ "Vivo native biddingSuccess ecpm:$ecpm" }, TAG)
            }

            holder.logo?.apply {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.icon_ads_vivo)
            }

            // If an earlier registration already wrapped the view, the old VivoNativeAdContainer
            // is detached and the new one takes its index. Otherwise the index is -1, which
            // appends the wrapper to the end of the original parent.
            val oldVivoContainer = adContainer.parent as? VivoNativeAdContainer
            val originalParent = (oldVivoContainer ?: adContainer).parent as? ViewGroup
            val index = oldVivoContainer?.let { originalParent?.indexOfChild(it) } ?: -1
            val vivoAdContainer = VivoNativeAdContainer(parent).also {
                GMAdUtils.removeSelfFromParent(adContainer)
                oldVivoContainer?.let { old -> GMAdUtils.removeSelfFromParent(old) }
                it.addView(adContainer, adContainer.layoutParams)
                originalParent?.addView(it, index)
            }
            // The wrapper itself joins the click views passed to vivo.
            clickViews?.add(vivoAdContainer)

            // A video view is created only when materialMode is 4 or 5. The media container is
            // cleared and shown, and the video stays muted until start() is called after
            // registration.
            val vivoVideoView: NativeVideoView? = holder.getMediaContainer()?.let { mediaView ->
                val isVideo = nativeAd?.materialMode == 5 ||
                        nativeAd?.materialMode == 4
                if (!isVideo) {
                    return@let null
                }
                NativeVideoView(parent).also {
                    mediaView.visibility = View.VISIBLE
                    mediaView.removeAllViews()
                    mediaView.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.setMute(true)
                }
            }

            nativeAd?.apply {
                setAdInteractionListener(NativeAdInteractionListener(this@VivoNativeAd))
            }
            nativeAd?.apply {
                // vivo's own logo is bound with zero-size params, while the holder's logo shows
                // the vivo icon.
                val params = FrameLayout.LayoutParams(0, 0)
                bindLogoView(params)
            }
            nativeAd?.apply {
                registerView(parent as Activity, vivoAdContainer, clickViews, creativeViews)
            }

            // This scan runs after vivo's registerView, so it sees the container's children as
            // they are after registration.
            removeVivoCloseButtonBySize(vivoAdContainer)
            vivoVideoView?.start()
        }
    }

    override fun sendBiddingLoss(secodePrice: Int) {
        // GromoreAdManager derives the winning eCPM from the second price and this ad's price. Any
        // exception is logged and not rethrown.
        try {
            nativeAd?.apply {
                val secondPriceFensInt = secodePrice
                val outCurrentPrice = price
                val winEcpm = GromoreAdManager.getWinEcpm(secondPriceFensInt, outCurrentPrice)
                AdLogger.debug({ "Vivo native clientBiddingFail pid:${this@VivoNativeAd.pid}" + "winEcpm:$winEcpm selfEcpm:$outCurrentPrice" }, TAG)

                sendLossNotification(
                    1,
                    winEcpm,
                    10,
                    ""
                )
            }
        } catch (e: Exception) {
            AdLogger.debug({ "Error in bidding process:" + e.message }, TAG)
        }
    }

    companion object {
        private val TAG = "TTMediationSDK_" + VivoNativeAd::class.java.simpleName
    }
}

/*
 * Connects the PTG SDK to the mediation layer for splash, interstitial, rewarded video and native
 * ads. initialize runs once per process through a companion flag and status shared by all
 * instances, and a failed init clears the flag so a later call can retry. Each load checks the
 * slot ID and a context, then gives the SDK a format-specific listener that wraps the loaded ad in
 * a PtgAdWrapper inside a MixAd and forwards its events. Show and bind pull the typed ad back out,
 * send a win notice for bidding ads and switch to the main thread. sendLossNotification picks the
 * ad type from the MixAd's format.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdWrapper
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import com.ptg.adsdk.lib.PtgAdSdk
import com.ptg.adsdk.lib.interf.PtgInteractionAd
import com.ptg.adsdk.lib.interf.PtgNativeAd
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd
import com.ptg.adsdk.lib.interf.PtgSplashAd
import com.ptg.adsdk.lib.model.AdError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

/**
 * Adapter of the PTG network: splash, interstitial, rewarded video and native ads.
 */
class PtgMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader, AdShower, NativeBinder, LossNotifier {

    override suspend fun initialize(
        parameters: InitParams?,
        activity: Activity?,
        completionListener: MixAdapter.CompletionListener?
    ) {
        // compareAndSet lets only the first caller proceed. A concurrent or later caller gets the
        // current shared status at once, which may still be INITIALIZING while the first call
        // waits on the SDK.
        if (!initialized.compareAndSet(false, true)) {
            AdLogger.debug(PtgSdkAlreadyInitializedMessage, TAG)
            completionListener?.onComplete(status, null)
            return
        }
        // Set before the SDK call so that overlapping callers see initialization in progress.
        status = MixAdapter.InitializationStatus.INITIALIZING
        // Privacy mode from the global config reaches the SDK through this controller.
        val controller = PtgCustomControllerImpl(MixAdSdkImpl.getHeyZapConfig().isPrivacyMode())
        // Suspends until the SDK calls back, with a missing app ID sent as an empty string. The
        // result is null on success, or otherwise a "[code]message" string; onFail(7, "bad id")
        // gives "[7]bad id", which is passed on as the error.
        val error = suspendCancellableCoroutine { continuation ->
            PtgAdSdk.init(getApplicationContext(activity), parameters?.getAppId() ?: "", controller,
                object : PtgAdSdk.InitCallback {
                    override fun onSuccess() {
                        continuation.resume(null)
                    }

                    override fun onFail(code: Int, message: String?) {
                        continuation.resume("[$code]$message")
                    }
                })
        }
        if (error == null) {
            AdLogger.debug(PtgSdkInitializedMessage, TAG)
            status = MixAdapter.InitializationStatus.INITIALIZED_SUCCESS
        } else {
            AdLogger.debug(PtgSdkInitFailedMessage(error), TAG)
            status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
            // Clearing the flag lets the next initialize start the SDK init again instead of
            // returning this failure status.
            initialized.set(false)
        }
        // Both outcomes reach the listener with the status just stored. The error stays null on
        // success.
        completionListener?.onComplete(status, error)
    }

    override fun getAdapterVersion(): String = ADAPTER_VERSION

    override fun getSdkVersion(): String? = PtgAdSdk.getSdkVersion()

    /**
     * Resets the shared flag and status. Both live in the companion, so this affects every
     * instance, and the next initialize runs the SDK init again.
     */
    override fun onDestroy() {
        status = null
        initialized.set(false)
    }

    override suspend fun loadAppOpenAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        val context = getApplicationContext(activity)
        // Splash, rewarded and native loads need only an application context. A null or empty slot
        // ID, or no context, fails at once with invalid parameters.
        if (slotId.isNullOrEmpty() || context == null) {
            mixAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }
        AdLogger.debug(PtgAppOpenLoadMessage(adSlot.isBidding, slotId), TAG)
        // The listener holds the context weakly. It serves as the load listener now and as the
        // interaction listener once the ad arrives.
        val listener = PtgAppOpenAdListener(WeakReference(context), parameters.getPid(), adSlot, mixAdapterListener)
        // The splash load is bounded by SPLASH_TIMEOUT_MS, 5000 ms.
        PtgAdSdk.loadSplashAd(context, slotId, SPLASH_TIMEOUT_MS, listener)
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        // Interstitials load against an Activity. When the given one is judged invalid, the app's
        // current activity is used instead.
        val currentActivity = if (isActivityInvalid(activity)) MixSdkUtils.getCurrentAppActivity() else activity
        // If both the slot ID and the activity are missing, noActivity is reported, because the
        // activity check picks the error.
        if (slotId.isNullOrEmpty() || currentActivity == null) {
            mixInterstitialAdapterListener?.onAdLoadFailed(
                if (currentActivity == null) AdapterError.noActivity() else AdapterError.invalidParams()
            )
            return
        }
        AdLogger.debug(PtgInterstitialLoadMessage(adSlot.isBidding, slotId), TAG)
        val listener = PtgInterstitialAdListener(
            WeakReference(currentActivity), parameters.getPid(), adSlot, mixInterstitialAdapterListener
        )
        // Unlike the other formats, this load receives the activity itself and not the application
        // context.
        PtgAdSdk.loadInteractionAd(currentActivity, slotId, listener)
    }

    override suspend fun loadRewardedAd(
        parameters: LoadParams?, activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        val context = getApplicationContext(activity)
        if (slotId.isNullOrEmpty() || context == null) {
            mixRewardedAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }
        AdLogger.debug(PtgRewardedLoadMessage(adSlot.isBidding, slotId), TAG)
        val listener = PtgRewardedAdListener(WeakReference(context), parameters.getPid(), adSlot, mixRewardedAdapterListener)
        PtgAdSdk.loadRewardVideoAd(context, slotId, listener)
    }

    override suspend fun loadNativeAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        val context = getApplicationContext(activity)
        if (slotId.isNullOrEmpty() || context == null) {
            mixAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }
        AdLogger.debug(PtgNativeLoadMessage(adSlot.isBidding, slotId), TAG)
        val listener = PtgNativeAdListener(WeakReference(context), parameters.getPid(), adSlot, mixAdapterListener)
        // Requests a single native ad, and the listener uses only the first one returned.
        PtgAdSdk.loadNativeAd(context, slotId, 1, listener)
    }

    override suspend fun showAppOpenAd(parameters: ShowParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val mixAd = parameters?.getMixAd()
        // The container is held through a reference and may already be gone, which fails the show
        // the same way a missing ad does.
        val container = parameters?.getContainerReference()?.get()
        val splashAd = mixAd?.adObject as? PtgSplashAd
        if (mixAd == null || container == null || splashAd == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // For bidding ads, the bid price from ShowParams is converted to Int and sent as the win
        // notice before the ad is displayed.
        if (mixAd.isBidding) {
            splashAd.sendWinNotification(parameters.getBidPrice().toInt())
        }
        AdLogger.debug(SplashShowMessage(mixAd), TAG)
        // Display runs on the main thread with the splash ad and its container.
        withContext(Dispatchers.Main) {
            showSplashAd(splashAd, container)
        }
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val interactionAd = mixAd?.adObject as? PtgInteractionAd
        if (mixAd == null || interactionAd == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // The same Int-converted win notice goes out for bidding interstitials, before display.
        if (mixAd.isBidding) {
            interactionAd.sendWinNotification(parameters.getBidPrice().toInt())
        }
        AdLogger.debug(InterstitialShowMessage(mixAd), TAG)
        withContext(Dispatchers.Main) {
            // With two arguments, this call resolves to a helper taking the PTG ad and the
            // activity, not to this three-argument override, so there is no recursion.
            showInterstitialAd(interactionAd, activity)
        }
    }

    override suspend fun showRewardedAd(
        parameters: ShowParams?, activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val rewardVideoAd = mixAd?.adObject as? PtgRewardVideoAd
        if (mixAd == null || rewardVideoAd == null || activity == null) {
            mixRewardedAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        if (mixAd.isBidding) {
            rewardVideoAd.sendWinNotification(parameters.getBidPrice().toInt())
        }
        AdLogger.debug(RewardedShowMessage(mixAd), TAG)
        withContext(Dispatchers.Main) {
            // As in the interstitial case, this two-argument call resolves to a helper and not to
            // this override.
            showRewardedAd(rewardVideoAd, activity)
        }
    }

    override suspend fun bindNativeAd(parameters: BindParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val mixAd = parameters?.getMixAd()
        val viewHolder = parameters?.getViewHolderReference()?.get()
        val nativeAd = mixAd?.adObject as? PtgNativeAd
        // The listener read back from the MixAd is the one registered for interaction events. A
        // missing MixAd, view holder, ad or listener fails the bind with invalid parameters.
        val listener = mixAd?.adListener as? PtgNativeAdListener
        if (mixAd == null || viewHolder == null || nativeAd == null || listener == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        if (mixAd.isBidding) {
            nativeAd.sendWinNotification(parameters.getBidPrice().toInt())
        }
        AdLogger.debug(PtgNativeBindingRegisterMessage(mixAd), TAG)
        // Both the ad view and the action button are clickable. Nulls are dropped, so a holder
        // without a button passes only the ad view.
        val clickViews = listOfNotNull(viewHolder.adView, viewHolder.actionButton)
        withContext(Dispatchers.Main) {
            // An adView that is not a ViewGroup is passed as a null container while still being in
            // the clickable list.
            nativeAd.registerViewForInteraction(viewHolder.adView as? ViewGroup, clickViews, listener)
        }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Nothing is reported unless both ads are known, since the winning ecpm comes from winAd.
        if (lossAd == null || winAd == null) {
            return
        }
        // The MixAd's format type picks the SDK class. An unmatched type sends nothing, and a
        // failed cast on a mismatched object skips the notice. Each notice carries the winner's
        // ecpm and LOSS_REASON_PRICE.
        when (lossAd.type) {
            MixAdFormat.SPLASH.type -> {
                AdLogger.debug(SplashLossMessage(lossAd, winAd), TAG)
                (lossAd.adObject as? PtgSplashAd)?.sendLossNotification(winAd.ecpm, LOSS_REASON_PRICE)
            }
            MixAdFormat.INTERSTITIAL.type -> {
                AdLogger.debug(InterstitialLossMessage(lossAd, winAd), TAG)
                (lossAd.adObject as? PtgInteractionAd)?.sendLossNotification(winAd.ecpm, LOSS_REASON_PRICE)
            }
            MixAdFormat.REWARD_VIDEO.type -> {
                AdLogger.debug(RewardedLossMessage(lossAd, winAd), TAG)
                (lossAd.adObject as? PtgRewardVideoAd)?.sendLossNotification(winAd.ecpm, LOSS_REASON_PRICE)
            }
            MixAdFormat.NATIVE.type -> {
                AdLogger.debug(NativeLossMessage(lossAd, winAd), TAG)
                (lossAd.adObject as? PtgNativeAd)?.sendLossNotification(winAd.ecpm, LOSS_REASON_PRICE)
            }
        }
    }

    /**
     * Load and interaction listener for one splash load. It registers itself on the loaded ad, so
     * later events reach the same MixAd.
     */
    class PtgAppOpenAdListener(
        weakReferenceContext: WeakReference<Context>?, pid: String?,
        adSlot: AdSlot?, listener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(weakReferenceContext, pid, adSlot, listener),
        PtgSplashAd.LoadListener, PtgSplashAd.SplashInteractionListener {

        override fun onSplashAdLoad(ad: PtgSplashAd) {
            // The wrapper's destroy calls the SDK ad's destroy through this bound reference. The
            // same pattern is used for every format.
            val mixAd = createMixAd(PtgAdWrapper(ad, ad::destroy))
            if (isBidding) {
                mixAd?.ecpm = ad.ecpm
            }
            ad.setSplashInteractionListener(this)
            adapterListener?.onAdLoaded(mixAd)
        }

        /**
         * A timeout is reported as a timeout error through the same load-failure path as onError.
         */
        override fun onTimeout() {
            handleLoadFailed {
                AdLogger.debug(AppOpenAdTimeoutMessage(this), TAG)
                adapterListener?.onAdLoadFailed(AdapterError.timeout())
            }
        }

        override fun onError(error: AdError?) {
            handleLoadFailed(AppOpenAdErrorHandler(error, this))
        }

        override fun onAdClicked() {
            handleClick {
                AdLogger.debug(AppOpenAdClickedMessage(this), TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdShow() {
            handleExposed {
                AdLogger.debug(AppOpenAdShowMessage(this), TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * Skipping is reported as hidden, just like the countdown running out below.
         */
        override fun onAdSkip() {
            handleHidden {
                AdLogger.debug(AppOpenAdSkipMessage(this), TAG)
                adapterListener?.onAdHidden(mixAd)
            }
        }

        /**
         * The countdown ending closes the splash and is reported as hidden.
         */
        override fun onAdTimeOver() {
            handleHidden {
                AdLogger.debug(AppOpenAdTimeOverMessage(this), TAG)
                adapterListener?.onAdHidden(mixAd)
            }
        }

        /**
         * A render failure after load is a display failure with an invalid-ad error, not a load
         * failure.
         */
        override fun onRenderFail() {
            handleDisplayFailed {
                AdLogger.debug(AppOpenAdRenderErrorMessage(this), TAG)
                adapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            }
        }
    }

    class PtgInterstitialAdListener(
        weakReferenceContext: WeakReference<Context>?, pid: String?,
        adSlot: AdSlot?, listener: InterstitialAdapterListener?
    ) : AdListenerBase<InterstitialAdapterListener>(weakReferenceContext, pid, adSlot, listener),
        PtgInteractionAd.LoadListener, PtgInteractionAd.InteractionListener {

        override fun onInteractionAdLoad(ad: PtgInteractionAd?) {
            // A null ad from the SDK counts as a load failure with no ad data.
            if (ad == null) {
                handleLoadFailed {
                    AdLogger.debug(InterstitialAdLoadErrorMessage(this), TAG)
                    adapterListener?.onAdLoadFailed(AdapterError.noAdData())
                }
                return
            }
            val mixAd = createMixAd(PtgAdWrapper(ad, ad::destroy))
            if (isBidding) {
                mixAd?.ecpm = ad.ecpm
            }
            // Registering this listener routes the clicks, show and dismiss of this ad here.
            ad.setInteractionListener(this)
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onError(error: AdError?) {
            handleLoadFailed(InterstitialAdErrorHandler(error, this))
        }

        override fun onAdClicked() {
            handleClick {
                AdLogger.debug(InterstitialAdClickedMessage(this), TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdShow() {
            handleExposed {
                AdLogger.debug(InterstitialAdShowMessage(this), TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * Dismiss reports hidden, then an interstitial dismissal with true.
         */
        override fun onAdDismiss() {
            handleHidden {
                AdLogger.debug(InterstitialAdDismissMessage(this), TAG)
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onInterstitialDismissed(true, mixAd)
            }
        }

        override fun onRenderFail(code: Int, message: String?) {
            handleDisplayFailed(InterstitialAdRenderErrorHandler(code, message, this))
        }
    }

    class PtgRewardedAdListener(
        weakReferenceContext: WeakReference<Context>?, pid: String?,
        adSlot: AdSlot?, listener: RewardedAdapterListener?
    ) : AdListenerBase<RewardedAdapterListener>(weakReferenceContext, pid, adSlot, listener),
        PtgRewardVideoAd.LoadListener, PtgRewardVideoAd.RewardAdInteractionListener {
        /**
         * Set by onRewardVerify and read at close or skip. It stays false when no verify callback
         * arrived, so the close then reports no reward.
         */
        private var rewardVerify = false

        override fun onRewardVideoAdLoad(ad: PtgRewardVideoAd) {
            val mixAd = createMixAd(PtgAdWrapper(ad, ad::destroy))
            if (isBidding) {
                mixAd?.ecpm = ad.ecpm
            }
            ad.setRewardAdInteractionListener(this)
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onError(error: AdError?) {
            handleLoadFailed(PtgRewardedAdErrorAction(error, this))
        }

        override fun onAdShow() {
            handleExposed {
                AdLogger.debug(PtgRewardedAdShowMessage(this), TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdVideoBarClick() {
            handleClick {
                AdLogger.debug(PtgRewardedAdVideoBarClickMessage(this), TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * Close and skip both report hidden, plus rewarded-closed with the latest verification
         * result.
         */
        override fun onAdClose() {
            handleHidden {
                AdLogger.debug(PtgRewardedAdCloseMessage(this), TAG)
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onRewardedAdClosed(rewardVerify, mixAd)
            }
        }

        override fun onSkippedVideo() {
            handleHidden {
                AdLogger.debug(PtgRewardedAdSkippedVideoMessage(this), TAG)
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onRewardedAdClosed(rewardVerify, mixAd)
            }
        }

        /**
         * Completion is not forwarded. The reward flag depends on onRewardVerify alone.
         */
        override fun onVideoComplete() {
        }

        /**
         * A playback error during display is reported as a display failure with an invalid-ad
         * error.
         */
        override fun onVideoError() {
            handleDisplayFailed {
                AdLogger.debug(PtgRewardedAdVideoErrorMessage(this), TAG)
                adapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            }
        }

        override fun onRewardVerify(verify: Boolean) {
            rewardVerify = verify
        }
    }

    class PtgNativeAdListener(
        weakReferenceContext: WeakReference<Context>?, pid: String?,
        adSlot: AdSlot?, listener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(weakReferenceContext, pid, adSlot, listener),
        PtgNativeAd.LoadListener, PtgNativeAd.NativeAdInteractionListener {

        /**
         * Only the first native ad is used. A null or empty result fails with no ad data.
         */
        override fun onNativeAdLoad(ads: MutableList<PtgNativeAd>?) {
            val ad = ads?.firstOrNull()
            if (ad == null) {
                handleLoadFailed {
                    AdLogger.debug(PtgNativeExpressLoadErrorMessage(this), TAG)
                    adapterListener?.onAdLoadFailed(AdapterError.noAdData())
                }
                return
            }
            val mixAd = createMixAd(PtgAdWrapper(ad, ad::destroy))
            // Title, description and image URLs are copied so the app can render the ad itself.
            mixAd?.adInfo = MixAd.AdInfo().apply {
                title = ad.title
                description = ad.description
                imageList = ad.imageUrls
            }
            if (isBidding) {
                mixAd?.ecpm = ad.ecpm
            }
            // No interaction listener is set at load time. bindNativeAd registers it together with
            // the views.
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onError(error: AdError?) {
            handleLoadFailed(PtgNativeAdOnErrorAction(error, this))
        }

        override fun onAdClicked() {
            handleClick {
                AdLogger.debug(NativeAdClickedMessage(this), TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdShow() {
            handleExposed {
                AdLogger.debug(NativeAdShowMessage(this), TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * A render failure goes to the display-failure path, not the load-failure one.
         */
        override fun onRenderFail(error: AdError?) {
            handleDisplayFailed(PtgNativeRenderFailAction(error, this))
        }
    }

    /**
     * Holds a PTG ad of any format and destroys it with its own destroy.
     */
    class PtgAdWrapper<T>(origin: T, private val destroyAd: () -> Unit) : MixAdWrapper<T>(origin) {
        /**
         * The SDK ad is destroyed only while the wrapper still holds it, and that check runs
         * before the base wrapper's own cleanup.
         */
        override fun destroy() {
            if (originAd != null) {
                destroyAd()
            }
            super.destroy()
        }
    }

    companion object {
        const val TAG = "PtgMediationAdapter"

        private const val ADAPTER_VERSION = "1.0"
        /**
         * Splash load timeout in milliseconds: 5000 ms is 5 seconds.
         */
        private const val SPLASH_TIMEOUT_MS = 5000
        private const val LOSS_REASON_PRICE = 1

        /**
         * Companion-level, so one flag guards SDK init for every adapter instance in the process.
         */
        @JvmStatic
        private val initialized = AtomicBoolean()

        /**
         * Shared status of initialize. It is null before the first call and after onDestroy, and
         * it is the value returned to callers that lose the compareAndSet.
         */
        @JvmStatic
        var status: MixAdapter.InitializationStatus? = null
    }
}

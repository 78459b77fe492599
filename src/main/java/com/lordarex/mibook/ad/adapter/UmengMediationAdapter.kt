/*
 * Connects the Umeng union ad SDK to the mix-ad mediation layer for splash (app-open),
 * interstitial and native self-rendered feed ads. Each load call builds an SDK slot config from
 * the AdSlot's sid and gives the SDK a new per-request listener. On success that listener wraps
 * the SDK ad in a MixAd, copies the eCPM for bidding requests and reports the ad upward. Later
 * show or bind calls take the SDK ad and the listener back out of the MixAd, send a win notice for
 * bidding ads, attach the listener for events and render. Failure, exposure, click and close
 * events pass through the base listener's handle* helpers into small Function0 classes that build
 * log text and forward to the mediation listener.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.view.View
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
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import com.umeng.union.UMAdConfig
import com.umeng.union.UMInterstitialAD
import com.umeng.union.UMNativeAD
import com.umeng.union.UMSplashAD
import com.umeng.union.UMUnionApi
import com.umeng.union.UMUnionSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.Unit

/**
 * 友盟聚合广告适配器的事件回调
 * - 包括：开屏、插屏、原生自渲染
 */
class UmengMediationAdapter(mixAdSdkImpl: MixAdSdkImpl, adUnionProvider: String) :
    MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats,
    NativeBinder, LossNotifier {


    /**
     * Splash render-failure reporter handed to handleDisplayFailed; it keeps the SDK's own error
     * code, unlike the load path, which always uses -1.
     */
    private class AppOpenOnErrorReport(
        private val code: Int,
        private val message: String?,
        private val listener: UmengAppOpenAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            val adapterError = AdapterError.create(code, message)

            // The log text is passed as a Function0, so its string is built inside AdLogger.debug, not at
            // this call site.
            AdLogger.debug(AppOpenOnErrorText(listener, adapterError), TAG)

            // The listener's current mixAd goes with the failure and may still be null; nothing is
            // reported when no mediation listener was given.
            listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
        }
    }

    private class AppOpenOnErrorText(
        private val listener: UmengAppOpenAdListener,
        private val adapterError: AdapterError
    ) : Function0<String> {
        override fun invoke(): String {
            // The prefix reads Umeng-Bidding when isBidding is true and Umeng-瀑布流 otherwise; every
            // text class below uses the same pattern.
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告渲染失败【slotId:${listener.slotId}】: $adapterError"
        }
    }

    private class AppOpenOnFailureReport(
        private val message: String?,
        private val listener: UmengAppOpenAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            // The code is fixed at -1 here, so a load failure is told apart from render failures
            // by the callback it reaches (onAdLoadFailed), not by the code.
            val adapterError = AdapterError.create(-1, message)

            AdLogger.debug(AppOpenOnFailureText(listener, adapterError), TAG)

            // No MixAd is passed because a load failure happens before onSuccess could create one.
            listener.adapterListener?.onAdLoadFailed(adapterError)
        }
    }

    private class AppOpenOnFailureText(
        private val listener: UmengAppOpenAdListener,
        private val adapterError: AdapterError
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告加载错误【slotId:${listener.slotId}】: $adapterError"
        }
    }

    private class AppOpenOnDismissedText(
        private val listener: UmengAppOpenAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            // If mixAd is null, the ecpm slot prints as "null" rather than failing.
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
        }
    }

    private class AppOpenOnExposedText(
        private val listener: UmengAppOpenAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
        }
    }

    private class AppOpenOnClickedText(
        private val listener: UmengAppOpenAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
        }
    }

    /**
     * Interstitial counterpart of AppOpenOnErrorReport: it keeps the SDK code and reports a
     * display failure with the current mixAd.
     */
    private class InterstitialOnErrorReport(
        private val code: Int,
        private val message: String?,
        private val listener: UmengInterstitialAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            val adapterError = AdapterError.create(code, message)

            AdLogger.debug(InterstitialOnErrorText(listener, adapterError), TAG)

            listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
        }
    }

    /**
     * Interstitial load-failure reporter; like the splash one, it fixes the code at -1 and reports
     * through onAdLoadFailed.
     */
    private class InterstitialOnFailureReport(
        private val message: String?,
        private val listener: UmengInterstitialAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            val adapterError = AdapterError.create(-1, message)

            AdLogger.debug(InterstitialOnFailureText(listener, adapterError), TAG)

            listener.adapterListener?.onAdLoadFailed(adapterError)
        }
    }

    private class InterstitialOnErrorText(
        private val listener: UmengInterstitialAdListener,
        private val adapterError: AdapterError
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告渲染失败【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】: $adapterError"
        }
    }

    private class InterstitialOnFailureText(
        private val listener: UmengInterstitialAdListener,
        private val adapterError: AdapterError
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告加载错误【slotId:${listener.slotId}】: $adapterError"
        }
    }

    private class InterstitialOnSuccessText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            // Logged from the loaded() hook, which onSuccess runs just before onAdLoaded.
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告已加载【slotId:${listener.slotId}】"
        }
    }

    private class InterstitialOnClosedText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
        }
    }

    private class InterstitialOnExposedText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
        }
    }

    private class InterstitialOnClickedText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
        }
    }

    /**
     * Native render-failure reporter. The native listener has no matching load-failure reporter
     * and reports load errors inline.
     */
    private class NativeOnErrorReport(
        private val code: Int,
        private val message: String?,
        private val listener: UmengNativeAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            val adapterError = AdapterError.create(code, message)

            AdLogger.debug(NativeOnErrorText(listener, adapterError), TAG)

            listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
        }
    }

    private class NativeOnErrorText(
        private val listener: UmengNativeAdListener,
        private val adapterError: AdapterError
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告渲染失败【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】: $adapterError"
        }
    }

    private class NativeOnClickedText(
        private val listener: UmengNativeAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
        }
    }

    private class NativeOnExposedText(
        private val listener: UmengNativeAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
        }
    }

    /**
     * Reports INITIALIZED_SUCCESS, with a null second argument, as soon as UMUnionSdk.init
     * returns; the InitParams are not read.
     */
    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        UMUnionSdk.init(getApplicationContext(activity))
        completionListener?.onComplete(MixAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    /**
     * A fixed adapter version string, separate from the SDK version below.
     */
    override fun getAdapterVersion(): String = "1.0"

    /**
     * Nullable because the value comes straight from the SDK's getVersion.
     */
    override fun getSdkVersion(): String? = UMUnionSdk.getVersion()

    /**
     * Holds no adapter-level state, so there is nothing here to release.
     */
    override fun onDestroy() {
    }

    override suspend fun loadAppOpenAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        // Each load creates a new listener holding the pid, slot and mediation listener; with null
        // parameters the pid and slot are null.
        val listener = UmengAppOpenAdListener(parameters?.getPid(), parameters?.getAdSlot(), mixAdapterListener)
        UMUnionSdk.loadSplashAd(config(parameters), listener, 5000)
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        // This listener becomes the mixAd.adListener that showInterstitialAd later casts back to
        // UmengInterstitialAdListener.
        val listener = UmengInterstitialAdListener(parameters?.getPid(), parameters?.getAdSlot(), mixInterstitialAdapterListener)
        UMUnionSdk.loadInterstitialAd(config(parameters), listener)
    }

    override suspend fun loadNativeAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val listener = UmengNativeAdListener(parameters?.getPid(), parameters?.getAdSlot(), mixAdapterListener)
        // Native ads load through the SDK's feed call, and the native listener receives the
        // result.
        UMUnionSdk.loadFeedAd(config(parameters), listener)
    }

    /**
     * The slot id is the AdSlot's sid; if parameters or the slot is missing, null goes to
     * setSlotId.
     */
    private fun config(parameters: LoadParams?) = UMAdConfig.Builder().setSlotId(parameters?.getAdSlot()?.sid).build()

    override suspend fun showAppOpenAd(parameters: ShowParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val mixAd = parameters?.getMixAd()
        // The safe cast yields null if the MixAd holds another ad type, and the branch below
        // treats that as invalid params.
        val ad = mixAd?.adObject as? UMSplashAD
        // The container counts only if the reference still returns a view.
        val container = parameters?.getContainerReference()?.get()
        if (ad == null || container == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // The win notice goes out before display and only for bidding ads.
        sendWinNotification(ad, mixAd)
        // Requires mixAd.adListener to be the UmengAppOpenAdListener created at load; the hard
        // cast throws if it is null or of another type.
        ad.setAdEventListener(mixAd.adListener as UmengAppOpenAdListener)
        // show touches views, so it runs on the main dispatcher; the function suspends until that
        // block returns.
        withContext(Dispatchers.Main) { ad.show(container) }
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? UMInterstitialAD
        // Interstitials need an Activity to show in instead of a container view.
        if (ad == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        sendWinNotification(ad, mixAd)
        // Same precondition as the splash path: the stored listener must be an
        // UmengInterstitialAdListener.
        ad.setAdEventListener(mixAd.adListener as UmengInterstitialAdListener)
        withContext(Dispatchers.Main) { ad.show(activity) }
    }

    override suspend fun bindNativeAd(parameters: BindParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? UMNativeAD
        // Binding needs a view holder still held by the reference, and its adView supplies the
        // context.
        val holder = parameters?.getViewHolderReference()?.get()
        if (ad == null || holder == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        sendWinNotification(ad, mixAd)
        // The stored listener must be an UmengNativeAdListener; without it no exposure or click
        // events reach the mediation layer.
        ad.setAdEventListener(mixAd.adListener as UmengNativeAdListener)
        // If adView is not a ViewGroup, null goes as the container; the view list holds adView
        // plus actionButton, which is left out when null. Unlike the show methods, binding does
        // not switch to the main dispatcher.
        ad.bindView(holder.adView.context, holder.adView as? ViewGroup, listOfNotNull(holder.adView, holder.actionButton))
    }

    private fun sendWinNotification(ad: UMUnionApi.BiddingAd, mixAd: MixAd) {
        // Waterfall ads get no win notice. A bidding ad's ecpm was set from getECPM in onSuccess,
        // so the price sent back is the SDK's own bid unless something has since changed
        // mixAd.ecpm.
        if (mixAd.isBidding) {
            ad.sendWinNotification(mixAd.ecpm)
        }
    }

    /**
     * Does nothing when lossAd is null or its object is not an SDK BiddingAd. There is no
     * isBidding check here, so any Umeng ad object gets the notice, with the price from
     * getWinEcpm.
     */
    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        val lossAd = lossAd ?: return
        (lossAd.adObject as? UMUnionApi.BiddingAd)?.sendLossNotification(getWinEcpm(winAd, lossAd), LOSS_REASON_PRICE)
    }

    companion object {
        private const val TAG = "UmengMediationAdapter"
        /**
         * Sent as the reason argument with every loss notice.
         */
        private const val LOSS_REASON_PRICE = 1
    }

    /** Takes the loaded ad; a bidding ad brings its own price. */
    private abstract class UmengAdListener<T : AdapterListener, A : UMUnionApi.BiddingAd>(pid: String?, adSlot: AdSlot?, listener: T?) :
        AdListenerBase<T>(null, pid, adSlot, listener), UMUnionApi.AdLoadListener<A> {
        /**
         * createMixAd may return null, so the eCPM copy is null-safe. Only bidding requests take
         * the SDK's eCPM, and loaded() runs before onAdLoaded so that subclasses can finish the
         * MixAd, as the native listener does with adInfo, before the mediation layer sees it.
         */
        override fun onSuccess(type: UMUnionApi.AdType, ad: A) {
            val mixAd = createMixAd(MixAdWrapper(ad))
            if (isBidding) {
                mixAd?.ecpm = ad.getECPM()
            }
            loaded()
            adapterListener?.onAdLoaded(mixAd)
        }

        /**
         * Defaults to doing nothing; the splash listener keeps this default.
         */
        open fun loaded() {
        }
    }

    private class UmengAppOpenAdListener(pid: String?, adSlot: AdSlot?, listener: AdapterListener?) :
        UmengAdListener<AdapterListener, UMSplashAD>(pid, adSlot, listener), UMUnionApi.SplashAdListener {
        /**
         * The SDK's ad type argument is ignored; only the message goes on.
         */
        override fun onFailure(type: UMUnionApi.AdType, message: String?) = handleLoadFailed(AppOpenOnFailureReport(message, this))

        override fun onError(code: Int, message: String?) = handleDisplayFailed(AppOpenOnErrorReport(code, message, this))

        /**
         * Logging and forwarding run inside the block given to handleExposed, so whether and when
         * they run is up to that base-class helper.
         */
        override fun onExposed() = handleExposed {
            AdLogger.debug(AppOpenOnExposedText(this), TAG)
            adapterListener?.onAdDisplayed(mixAd)
        }

        override fun onClicked(view: View?) = handleClick {
            AdLogger.debug(AppOpenOnClickedText(this), TAG)
            adapterListener?.onAdClicked(mixAd)
        }

        /**
         * A splash close is reported only as onAdHidden; only the interstitial listener also sends
         * a dismissal callback.
         */
        override fun onDismissed() = handleHidden {
            AdLogger.debug(AppOpenOnDismissedText(this), TAG)
            adapterListener?.onAdHidden(mixAd)
        }
    }

    private class UmengInterstitialAdListener(pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        UmengAdListener<InterstitialAdapterListener, UMInterstitialAD>(pid, adSlot, listener), UMUnionApi.InterstitialAdListener {
        /**
         * For interstitials the hook only logs the success text.
         */
        override fun loaded() = AdLogger.debug(InterstitialOnSuccessText(this), TAG)

        override fun onFailure(type: UMUnionApi.AdType, message: String?) = handleLoadFailed(InterstitialOnFailureReport(message, this))

        override fun onError(code: Int, message: String?) = handleDisplayFailed(InterstitialOnErrorReport(code, message, this))

        override fun onExposed() = handleExposed {
            AdLogger.debug(InterstitialOnExposedText(this), TAG)
            adapterListener?.onAdDisplayed(mixAd)
        }

        override fun onClicked(view: View?) = handleClick {
            AdLogger.debug(InterstitialOnClickedText(this), TAG)
            adapterListener?.onAdClicked(mixAd)
        }

        override fun onClosed() = handleHidden {
            AdLogger.debug(InterstitialOnClosedText(this), TAG)
            adapterListener?.onAdHidden(mixAd)
            // After onAdHidden, the interstitial close also reports onInterstitialDismissed with
            // true.
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    /**
     * Implements only the generic event listener, so it handles exposure, click and errors but has
     * no close handler.
     */
    private class UmengNativeAdListener(pid: String?, adSlot: AdSlot?, listener: AdapterListener?) :
        UmengAdListener<AdapterListener, UMNativeAD>(pid, adSlot, listener), UMUnionApi.AdEventListener {
        override fun loaded() {
            // Returns early when mixAd is null or does not hold a UMNativeAD, leaving adInfo
            // unset.
            val ad = mixAd?.adObject as? UMNativeAD ?: return
            mixAd?.adInfo = MixAd.AdInfo().apply {
                title = ad.title
                description = ad.content
                iconUrl = ad.iconUrl
                // The single SDK image URL becomes a one-item list, or an empty list when it is
                // null.
                imageList = listOfNotNull(ad.imageUrl)
            }
        }

        override fun onFailure(type: UMUnionApi.AdType, message: String?) = handleLoadFailed {
            // Unlike the splash and interstitial paths, a native load failure is reported with
            // code -1 and no debug log.
            adapterListener?.onAdLoadFailed(AdapterError.create(-1, message))
        }

        /**
         * Render errors keep the SDK's code and go through NativeOnErrorReport.
         */
        override fun onError(code: Int, message: String?) = handleDisplayFailed(NativeOnErrorReport(code, message, this))

        override fun onExposed() = handleExposed {
            AdLogger.debug(NativeOnExposedText(this), TAG)
            // Exposure passes the listener's mixAd upward; it is null if no successful load
            // created one.
            adapterListener?.onAdDisplayed(mixAd)
        }

        override fun onClicked(view: View?) = handleClick {
            AdLogger.debug(NativeOnClickedText(this), TAG)
            // A click passes the same mixAd as exposure and goes through handleClick.
            adapterListener?.onAdClicked(mixAd)
        }
    }
}

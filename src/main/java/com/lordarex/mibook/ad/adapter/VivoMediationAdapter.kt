/*
 * Connects vivo's ad SDK to the MixAd mediation layer for four formats: splash, native
 * self-rendered feed, interstitial and rewarded video. Each load method checks the device ROM and
 * its parameters. It then builds an SDK ad from AdParams with a listener made for that one load.
 * The listener turns SDK callbacks into AdapterListener events and wraps the SDK object in a
 * MixAd, whose adObject the show, bind and loss-notice methods later cast back. Init state lives
 * in the companion object, so all instances share it. For bidding slots, the SDK price becomes the
 * ecpm when the ad is ready, a win notice goes out at show or bind, and sendLossNotification
 * reports a lost auction.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAdWrapper as AdWrapper
import com.lordarex.mixad.mediation.ComplianceInfo
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener as RewardAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams as AdLoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams as AdShowParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.BindParams as NativeAdParams
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import com.lordarex.libmars.common.CommonProvider
import com.vivo.mobilead.listener.VInitCallback
import com.vivo.mobilead.manager.VivoAdManager
import com.vivo.mobilead.model.VAdConfig
import com.vivo.mobilead.model.VCustomController
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.base.VivoAdError
import com.vivo.mobilead.unified.base.view.NativeVideoView
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
import com.vivo.mobilead.unified.vnative.ProVivoNativeAd
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener
import com.vivo.mobilead.unified.vnative.VNativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The type stored as MixAd.adObject depends on the format. Splash stores a Pair of the SDK ad and
 * its view, native stores a VNativeAd, and interstitial and rewarded store their unified SDK ads.
 * Every show, bind and loss method casts back to that type and reports noAdData or does nothing
 * when the cast fails.
 */
class VivoMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
): MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader, NativeBinder,
    AdShower, LossNotifier {

    /**
     * Keeps the splash SDK ad together with the view the SDK delivered in onAdReady. showAppOpenAd
     * later puts that view into the caller's container. destroy frees only the SDK ad (the first
     * element) and then runs the base cleanup.
     */
    class VivoSplashAdWrapper(
        pair: Pair<UnifiedVivoSplashAd, View>?
    ) : AdWrapper<Pair<UnifiedVivoSplashAd, View>>(pair) {
        override fun destroy() {
            originAd?.let {
                it.first?.destroy()
            }
            super.destroy()
        }
    }

    /**
     * Wraps the single VNativeAd picked in onAdLoadSuccess. destroy frees the SDK ad before the
     * base cleanup.
     */
    class VivoNativeAdvanceDataWrapper(ad: VNativeAd?) : AdWrapper<VNativeAd>(ad) {
        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    /**
     * Has no destroy override, so only the base cleanup runs for interstitials. The wrapper is
     * created in loadInterstitialAd before loadAd, not in a callback.
     */
    class VivoInterstitialAdWrapper(
        ad: UnifiedVivoInterstitialAd?
    ) : AdWrapper<UnifiedVivoInterstitialAd>(ad)

    /**
     * Created in loadRewardedAd before loadAd. destroy frees the SDK rewarded ad, then runs the
     * base cleanup.
     */
    class VivoRewardVideoAdWrapper(
        ad: UnifiedVivoRewardVideoAd?
    ) : AdWrapper<UnifiedVivoRewardVideoAd>(ad) {
        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    /**
     * One instance serves one splash load. The MixAd cannot exist until the SDK hands over a view,
     * so the SDK ad is kept here in the meantime and paired with the view in onAdReady.
     */
    class VivoAppOpenAdListener(
        reference: WeakReference<Context?>?,
        placementId: String?,
        slot: AdSlot?,
        adapterListener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(reference, placementId, slot, adapterListener), UnifiedVivoSplashAdListener {
        /**
         * Set by loadAppOpenAd just before loadAd. It is cleared after a successful onAdReady, in
         * onAdFailed and in destroy, so it only holds an ad while a load is pending.
         */
        private var splashAd: UnifiedVivoSplashAd? = null

        override fun onAdShow() {
            // handleExposed comes from AdListenerBase. The display event is sent only from inside
            // its block.
            handleExposed {
                AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告展示【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * Needs both the stored SDK ad and the view from the SDK. If either is missing, the load
         * is reported as failed with no ad data.
         */
        override fun onAdReady(view: View?) {
            splashAd?.let { mIcadSplashAd ->
                view?.let { mSplashView ->
                    createMixAd(VivoSplashAdWrapper(Pair(mIcadSplashAd, mSplashView)))
                    if (isBidding) {
                        try {
                            // Price is read only for bidding slots. If the lookup yields null, 0
                            // is stored. If it throws, the error is logged and onAdLoaded still
                            // fires with whatever ecpm the MixAd already had.
                            mixAd?.setEcpm(splashAd?.price ?: 0)
                        } catch (e: Exception) {
                            AdLogger.log(TAG) {
                                ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告获取价格失败：" + e.message)
                            }
                        }
                    }

                    AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告已加载【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                    }
                    adapterListener?.onAdLoaded(mixAd)
                    // From here on, the wrapper inside the MixAd keeps the SDK ad reachable, so
                    // the listener drops its own copy.
                    releaseSplashAd()
                }
            }?: run {
                // This branch runs because the let chain yields null when either value is missing.
                // On success the inner block ends with releaseSplashAd, whose Unit result is
                // non-null, so this branch is skipped.
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noAdData())
                }
            }
        }

        override fun onAdSkip() {
            // Both a skip and the countdown ending report onAdHidden, so the caller handles both
            // ways the splash can end in the same way.
            handleHidden {
                AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告关闭【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdHidden(mixAd)
            }
        }

        override fun onAdTimeOver() {
            handleHidden {
                AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告关闭【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdHidden(mixAd)
            }
        }

        override fun onAdClick() {
            handleClick {
                AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告 点击【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * The SDK uses this one callback for both load and show errors. isExposed decides the
         * report: after exposure it is a display failure carrying the current mixAd, before
         * exposure it is a load failure. The pending ad reference is released first in either
         * case.
         */
        override fun onAdFailed(vivoAdError: VivoAdError?) {
            handleLoadFailed {
                releaseSplashAd()
                val error = AdapterError.create(vivoAdError?.code, vivoAdError?.msg)
                AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告加载或展示错误【slotId:" + slotId + "】: " + error)
                }
                if (isExposed) {
                    adapterListener?.onAdDisplayFailed(error, mixAd)
                } else {
                    adapterListener?.onAdLoadFailed(error)
                }
            }
        }

        private fun releaseSplashAd() {
            splashAd = null
        }

        /**
         * Clears only the listener's reference. The SDK ad is not destroyed here; the wrapper's
         * destroy does that.
         */
        fun destroy() {
            releaseSplashAd()
        }

        fun setSplashAd(splashAd: UnifiedVivoSplashAd?) {
            this.splashAd = splashAd
        }
    }

    /**
     * Listener for one rewarded load. It reads the SDK ad back from mixAd, which loadRewardedAd
     * creates before loadAd, and tracks whether a reward was verified before the close.
     */
    class VivoRewardedAdListener(
        reference: WeakReference<Context?>?,
        placementId: String?,
        slot: AdSlot?,
        adapterListener: RewardAdapterListener?
    ) : AdListenerBase<RewardAdapterListener>(reference, placementId, slot, adapterListener), UnifiedVivoRewardVideoAdListener {
        /**
         * Becomes true only in onRewardVerify. It is reported in onRewardedAdClosed and stays
         * false if the SDK closes the ad without verifying.
         */
        private var rewardVerify = false

        override fun onAdShow() {
            handleExposed {
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "激励视频广告展示【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClick() {
            handleClick {
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "激励视频广告点击【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdClose() {
            // Order matters for callers: onAdHidden comes first, then onRewardedAdClosed with the
            // verify flag. For example, closing after onRewardVerify reports (true, mixAd).
            handleHidden {
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "激励视频广告关闭【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")

                }
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onRewardedAdClosed(rewardVerify, mixAd)
            }
        }

        /**
         * mixAd must already exist, created in loadRewardedAd before loadAd. Otherwise the cast
         * yields null and the load fails with no ad data.
         */
        override fun onAdReady() {
            val rewardVideoAd = (mixAd?.adObject as? UnifiedVivoRewardVideoAd)
            rewardVideoAd?.let {
                if (isBidding) {
                    try {
                        // Price goes into ecpm only for bidding slots. If the price read throws,
                        // the error is logged and the load is still reported as loaded.
                        mixAd?.setEcpm(rewardVideoAd.price)
                    } catch (e: Exception) {
                        AdLogger.log(TAG) {
                                ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告获取价格失败：" + e.message)
                        }
                    }
                }

                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "激励视频广告已加载【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")

                }
                adapterListener?.onAdLoaded(mixAd)
            }
            // Checked apart from the let above, so a missing SDK ad goes through handleLoadFailed
            // and never through onAdLoaded.
            if (rewardVideoAd == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noAdData())
                }
            }
        }

        override fun onAdFailed(vivoAdError: VivoAdError?) {
            handleLoadFailed {
                val error = AdapterError.create(vivoAdError?.code, vivoAdError?.msg)
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "激励视频广告加载错误【slotId:" + slotId + "】: " + error)

                }
                if (isExposed) {
                    adapterListener?.onAdDisplayFailed(error, mixAd)
                } else {
                    adapterListener?.onAdLoadFailed(error)
                }
            }
        }

        override fun onRewardVerify() {
            // Only sets the flag. The reward is delivered to the caller at close time, not here.
            rewardVerify = true
        }
    }

    /**
     * Listener for one interstitial load. It takes the SDK ad from the MixAd that
     * loadInterstitialAd created before calling loadAd.
     */
    class VivoInterstitialAdListener(
        reference: WeakReference<Context?>?,
        placementId: String?,
        slot: AdSlot?,
        adapterListener: InterstitialAdapterListener?
    ) : AdListenerBase<InterstitialAdapterListener>(reference, placementId, slot, adapterListener), UnifiedVivoInterstitialAdListener {

        override fun onAdShow() {
            handleExposed {
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "插屏广告展示【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClose() {
            handleHidden {
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "插屏广告关闭【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdHidden(mixAd)
                // The dismissal is always reported with true, right after onAdHidden.
                adapterListener?.onInterstitialDismissed(true, mixAd)
            }
        }

        override fun onAdClick() {
            handleClick {
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "插屏广告点击【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")
                }
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * mixAd must already exist, created in loadInterstitialAd before loadAd. Otherwise the
         * cast yields null and the load fails with no ad data.
         */
        override fun onAdReady() {
            val interstitialAd = (mixAd?.adObject as? UnifiedVivoInterstitialAd)
            interstitialAd?.let {
                if (isBidding) {
                    try {
                        // it is the SDK interstitial. Its price becomes the ecpm only for bidding
                        // slots, and a throwing price read is logged and ignored.
                        mixAd?.setEcpm(it.price)
                    } catch (e: Exception) {
                        AdLogger.log(TAG) {
                                ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "开屏广告获取价格失败：" + e.message)
                        }
                    }
                }
                AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "插屏广告已加载【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")

                }
                adapterListener?.onAdLoaded(mixAd)
            }
            // A null cast result means no MixAd or the wrong ad type. It becomes a load failure
            // with no ad data instead of a loaded event.
            if (interstitialAd == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noAdData())
                }
            }
        }

        override fun onAdFailed(vivoAdError: VivoAdError?) {
            handleLoadFailed {
                val error = AdapterError.create(vivoAdError?.code, vivoAdError?.msg)
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "插屏广告加载错误【slotId:" + slotId + "】: " + error)

                }
                if (isExposed) {
                    adapterListener?.onAdDisplayFailed(error, mixAd)
                } else {
                    adapterListener?.onAdLoadFailed(error)
                }
            }
        }
    }

    /**
     * Serves as both the SDK load listener and the per-ad interaction listener. bindNativeAd takes
     * it back from mixAd.adListener with a plain cast and registers it on the VNativeAd, so show
     * and click events arrive here.
     */
    class VivoNativeAdListener(
        reference: WeakReference<Context?>?,
        placementId: String?,
        slot: AdSlot?,
        adapterListener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(reference, placementId, slot, adapterListener), ProVivoNativeAdListener, VNativeAd.AdInteractionListener {
        override fun onAdShow(vNativeAd: VNativeAd?) {
            handleExposed {
                AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "原生自渲染信息流广告展示【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")

                }
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClick(vNativeAd: VNativeAd?) {
            handleClick {
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "原生自渲染信息流广告点击【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")

                }
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * Close events from the native ad are ignored and reach the caller as nothing.
         */
        override fun onAdClose(vNativeAd: VNativeAd?) {}

        /**
         * Only the first ad of the list is used. A null or empty list is a load failure with no
         * ad data.
         */
        override fun onAdLoadSuccess(list: MutableList<VNativeAd>?) {
            val nativeAd = list?.firstOrNull()

            if (nativeAd == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noAdData())
                }
                return
            }

            // createMixAd can return null. Ad info and the bidding price are set only when it
            // returns a MixAd, but the loaded log and onAdLoaded below run in both cases.
            createMixAd(VivoNativeAdvanceDataWrapper(nativeAd))?.let { mMixAd ->
                mMixAd.setAdInfo(createAdInfo(nativeAd))

                if (mMixAd.isBidding) {
                    try {
                        // nativeAd.price is read only for bidding. An exception is logged and the
                        // ad is still reported as loaded.
                        mixAd?.setEcpm(nativeAd.price)
                    } catch (e: Exception) {
                        AdLogger.log(TAG) {
                                ("Vivo" + (if (mMixAd.isBidding) "-Bidding" else "-瀑布流") + "开屏广告获取价格失败：" + e.message)

                        }
                    }
                }
            }
            AdLogger.log(TAG) {
                    ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "原生自渲染信息流广告已加载【slotId:" + slotId + " | ecpm:" + mixAd?.ecpm.toString() + "】")

            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdFailed(vivoAdError: VivoAdError?) {
            handleLoadFailed {
                val error = AdapterError.create(vivoAdError?.code, vivoAdError?.msg)
                AdLogger.log(TAG) {
                        ("Vivo" + (if (isBidding) "-Bidding" else "-瀑布流") + "原生自渲染信息流广告加载错误【slotId:" + slotId + "】: " + error)

                }
                if (isExposed) {
                    adapterListener?.onAdDisplayFailed(error, mixAd)
                } else {
                    adapterListener?.onAdLoadFailed(error)
                }
            }
        }

        /**
         * Copies the display fields into a MixAd.AdInfo for the caller's own layout. The image
         * list is never null, and compliance info is set only when the SDK provides app details.
         */
        private fun createAdInfo(nativeAd: VNativeAd): MixAd.AdInfo {
            val mAdInfo = MixAd.AdInfo()
            mAdInfo.title = nativeAd.title
            mAdInfo.description = nativeAd.desc
            mAdInfo.iconUrl = nativeAd.iconUrl

            val imgUrls = ArrayList<String?>()
            nativeAd.imgUrl?.let {
                // ifEmpty turns an empty list into null, so both a null and an empty imgUrl leave
                // imgUrls empty. For example, two URLs give a two-element imageList in the same
                // order.
                it.ifEmpty { null }?.let { urls ->
                    for (url in urls) {
                        imgUrls.add(url)
                    }
                }
            }
            mAdInfo.imageList = imgUrls

            // Fields are copied one to one from appMiitInfo into ComplianceInfo. Without
            // appMiitInfo, complianceInfo keeps its default.
            nativeAd.appMiitInfo?.let {
                val info = ComplianceInfo()
                info.appName = it.name
                info.appVersion = it.versionName
                info.developerName = it.developer
                info.permissionUrl = it.permissionUrl
                info.privacyUrl = it.privacyPolicyUrl
                info.functionDescUrl = it.descriptionUrl
                mAdInfo.complianceInfo = info
            }


            return mAdInfo
        }
    }

    /**
     * Turns the winning network's union name into the numeric id that the SDK loss notice expects.
     * Matching is exact and case-sensitive: "VIVO" gives 1 and "CSJ" gives 2, while null, empty or
     * unlisted names such as "vivo" all give 10.
     */
    private fun getAdnId(adnName: String?) = when {
        TextUtils.isEmpty(adnName) -> 10
        adnName == "CSJ" -> 2
        adnName == "GDT" -> 3
        adnName == "KS" -> 4
        adnName == "BQT" -> 5
        adnName == "HW" -> 6
        adnName == "MI" -> 7
        adnName == "OPPO" -> 8
        adnName == "VIVO" -> 1
        else -> 10
    }

    /**
     * 移除尺寸为16dp的Vivo关闭按钮
     */
    private fun removeVivoCloseButtonBySize(viewGroup: ViewGroup) {
        // Looks only at the direct children of viewGroup, not deeper. It removes the first
        // ImageView whose layout width and height both equal 16dp converted to pixels and then
        // returns at once, so the loop never reads past a removed child.
        val targetSize = CommonProvider.getDisplayMetricsManager().dpToPx(16f)
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val view = viewGroup.getChildAt(i)
            if (view is ImageView) {
                val layoutParams = view.layoutParams
                if (layoutParams?.width == targetSize && layoutParams?.height == targetSize) {
                    (view.parent as? ViewGroup)?.removeView(view)
                    return
                }
            }
        }
    }

    /**
     * Re-parents the caller's ad view into a fresh VivoNativeAdContainer and registers the click
     * and close views with the SDK. A video view is added for video material. Requires a MixAd
     * from loadNativeAd, and the view holder's adView must already sit in a parent.
     */
    override suspend fun bindNativeAd(
        params: NativeAdParams?,
        activity: Activity?,
        listener: AdapterListener?
    ) {
        val mixAd = params?.mixAd
        // If the ad view's parent is a VivoNativeAdContainer from an earlier bind, the container's
        // own parent is used. For example, with Frame > VivoNativeAdContainer > adView, parentView
        // is Frame, so binding again replaces the old container instead of nesting a new one
        // inside it.
        val parentView = (params?.viewHolderReference?.get()?.adView?.parent as? ViewGroup)?.let {
            ((it as? VivoNativeAdContainer)?.parent as? ViewGroup) ?: it
        }
        val adView = params?.viewHolderReference?.get()
        if (mixAd == null || parentView == null || adView == null) {
            listener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        val nativeAd = mixAd.adObject as? VNativeAd
        if (nativeAd == null) {
            listener?.onAdDisplayFailed(AdapterError.noAdData(), mixAd)
            return
        }

        AdLogger.log(TAG) {
            ("✿✿✿✿ 正在注册Vivo" + (if (mixAd.isBidding) "-Bidding" else "-瀑布流") + "原生自渲染信息流广告【slotId:" + mixAd.slotId + "】")
        }

        // For bidding ads, the win notice is sent at bind time, using the ad's own price as the
        // winning price.
        if (mixAd.isBidding) {
            nativeAd.sendWinNotification(nativeAd.price)
        }

        // The parent is cleared and the ad view is detached from its current parent before it is
        // added to the new container. Android's addView throws if a view still has a parent.
        parentView.removeAllViews()
        GMAdUtils.removeSelfFromParent(adView.adView)

        val nativeAdContainer = VivoNativeAdContainer(activity)
        nativeAdContainer.addView(adView.adView, adView.adView?.layoutParams)
        parentView.addView(nativeAdContainer)
        // The whole ad view and the optional logo view are registered as click areas. The optional
        // action button is passed to registerView in the close-view list.
        val clickViews = ArrayList<View>()
        clickViews.add(adView.adView)
        adView.logoView?.let {
            clickViews.add(it)
        }
        val closeViews = ArrayList<View>()
        adView.actionButton?.let {
            closeViews.add(it)
        }

        // Precondition: mixAd.adListener must be the VivoNativeAdListener built in loadNativeAd.
        // This plain cast throws for any other listener or for null.
        nativeAd.setAdInteractionListener(mixAd.adListener as VivoNativeAdListener)
        var videoView: NativeVideoView? = null
        // A NativeVideoView is created only for material modes 4 or 5, and only when the holder
        // has a media container. It is muted at once, and its playback starts only after
        // registerView.
        if ((nativeAd.materialMode == 4 ||
            nativeAd.materialMode == 5) && adView.mediaContainer != null) {
            adView.mediaContainer?.visibility = View.VISIBLE
            adView.mediaContainer?.removeAllViews()
            videoView = NativeVideoView(activity)
            adView.mediaContainer?.addView(videoView)
            videoView.setMute(true)
        }
        // The SDK logo view is bound with zero-size layout params.
        nativeAd.bindLogoView(FrameLayout.LayoutParams(0, 0))
        nativeAd.registerView(activity, nativeAdContainer, clickViews, closeViews)
        // Runs after registerView, so it sees the children the SDK has added to the container by
        // then.
        removeVivoCloseButtonBySize(nativeAdContainer)
        videoView?.start()
    }

    override fun getAdapterVersion() = "1.0"

    override fun getSdkVersion() = "6.2.4.4"

    override suspend fun initialize(params: InitParams?, activity: Activity?, listener: MixAdapter.CompletionListener?) {
        // Off a vivo device, the SDK is never touched, yet init is reported as success.
        // Every load method then fails with notSupported.
        if (!RomUtils.isVivo()) {
            status = MixAdapter.InitializationStatus.INITIALIZED_SUCCESS
            listener?.onComplete(status, null)
            return
        }

        // This flag lives in the companion object, so all adapter instances share it. It is set
        // before the SDK call and cleared if init throws or fails. Until then, later calls only
        // report the current status (INITIALIZING while the callback is pending).
        if (!initialized.compareAndSet(false, true)) {
            AdLogger.log(TAG) {"VivoAdSdk has already been initialized"}
            listener?.onComplete(status, null)
            return
        }

        status = MixAdapter.InitializationStatus.INITIALIZING

        try {
            // isClean is read once, and each permission callback returns its inverse, so a clean
            // channel denies IMSI, location, personalised recommendation, MAC, IP, external write,
            // Android ID and app list. Phone state is always denied. IMEI and OAID are read from
            // the config on every call instead of being captured here.
            val config = MixAdSdkImpl.getHeyZapConfig()
            val isClean = config.isCleanChannel()
            val vAdConfig = VAdConfig.Builder()
                .setMediaId(params?.appId ?: "YOUR_VIVO_MEDIA_ID")
                .setDebug(config.isDebug())
                .setCustomController(object : VCustomController() {
                    override fun isCanUseImsi(): Boolean {
                        return !isClean
                    }

                    override fun isCanUseLocation(): Boolean {
                        return !isClean
                    }

                    override fun isCanPersonalRecommend(): Boolean {
                        return !isClean
                    }

                    override fun isCanUseMac(): Boolean {
                        return !isClean
                    }

                    override fun isCanUseIp(): Boolean {
                        return !isClean
                    }

                    override fun isCanUseWriteExternal(): Boolean {
                        return !isClean
                    }

                    override fun isCanUseAndroidId(): Boolean {
                        return !isClean
                    }

                    override fun isCanUsePhoneState(): Boolean {
                        return false
                    }

                    override fun isCanUseApplist(): Boolean {
                        return !isClean
                    }

                    override fun getImei(): String {
                        return MixAdSdkImpl.getHeyZapConfig().imei
                    }

                    override fun getOaid(): String {
                        return MixAdSdkImpl.getHeyZapConfig().oaid
                    }
                }).build()
            // The application context is passed through a safe cast to Application, so the SDK
            // receives null if that context is not an Application.
            VivoAdManager.getInstance()
                .init(getApplicationContext(activity) as? Application,
                    vAdConfig, object : VInitCallback {
                        override fun suc() {
                            // initialized stays true after success, so later initialize calls
                            // return early with INITIALIZED_SUCCESS.
                            status = MixAdapter.InitializationStatus.INITIALIZED_SUCCESS
                            listener?.onComplete(status, null)
                        }

                        override fun failed(error: VivoAdError) {
                            initialized.set(false)
                            status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
                            listener?.onComplete(status, error.msg)
                        }
                    })
        } catch (e: Exception) {
            AdLogger.log(TAG) {"VivoAdSdk failed to initialize with error: ${e.message}"}
            initialized.set(false)
            status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
            listener?.onComplete(status,e.message)
        }
    }

    /**
     * Splash needs a real Activity, so an invalid one is replaced with the app's current activity
     * and the load fails with noActivity if none exists. Off vivo devices it fails with
     * notInitialized, even though initialize reported success there.
     */
    override suspend fun loadAppOpenAd(
        loadParams: AdLoadParams?,
        activity: Activity?,
        listener: AdapterListener?
    ) {
        if (!RomUtils.isVivo()) {
            listener?.onAdLoadFailed(AdapterError.notInitialized())
            return
        }

        val placementId = loadParams?.pid
        val slot = loadParams?.adSlot
        val slotId = slot?.sid
        var currentActivity = activity
        if (isActivityInvalid(currentActivity)) {
            currentActivity = MixSdkUtils.getCurrentAppActivity()
            if (currentActivity == null) {
                listener?.onAdLoadFailed(AdapterError.noActivity())
                return
            }
        }

        if (placementId.isNullOrEmpty() || slotId.isNullOrEmpty()) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        AdLogger.log(TAG) {
                ("---> 正在加载Vivo" + (if (slot.isBidding) "-Bidding" else "-瀑布流") + "开屏广告【slotId:" + slotId + "】")

        }

        val appOpenAdListener = VivoAppOpenAdListener(
            WeakReference(currentActivity),
            placementId,
            slot,
            listener
        )
        // Builds the SDK request for this slot with a fixed fetch timeout and portrait
        // orientation.
        val params: AdParams = AdParams.Builder(slotId)
            .setWxAppid("YOUR_WX_APP_ID")
            .setFetchTimeout(3000)
            .setSplashOrientation(Configuration.ORIENTATION_PORTRAIT)
            .build()

        val mSplashAd = UnifiedVivoSplashAd(currentActivity, appOpenAdListener, params)
        // Must run before loadAd. onAdReady builds the MixAd from this reference and reports
        // no ad data if it is still null.
        appOpenAdListener.setSplashAd(mSplashAd)
        mSplashAd.loadAd()
    }

    /**
     * Loads one native ad with the application context, not an Activity. The listener creates the
     * MixAd only when the ads arrive.
     */
    override suspend fun loadNativeAd(
        loadParams: AdLoadParams?,
        activity: Activity?,
        listener: AdapterListener?
    ) {
        if (!RomUtils.isVivo()) {
            listener?.onAdLoadFailed(AdapterError.notInitialized())
            return
        }

        val placementId = loadParams?.pid
        val slot = loadParams?.adSlot
        val slotId = slot?.sid
        // Despite the variable name, this is whatever getApplicationContext returns for the
        // activity. A null result counts as invalid params, not noActivity.
        val currentActivity = getApplicationContext(activity)
        if (placementId.isNullOrEmpty() || slotId.isNullOrEmpty() || currentActivity == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        AdLogger.log(TAG) {
                ("---> 正在加载Vivo" + (if (slot.isBidding) "-Bidding" else "-瀑布流") + "原生自渲染信息流广告【slotId:" + slotId + "】")

        }

        val nativeAdListener = VivoNativeAdListener(
            WeakReference(currentActivity), placementId, slot, listener
        )

        val adParams: AdParams = AdParams.Builder(slotId)
            .setWxAppid("YOUR_WX_APP_ID")
            .setVideoPlayMute(true)
            .setAdCount(1)
            .build()

        val vivoNativeAd = ProVivoNativeAd(currentActivity, adParams, nativeAdListener)
        vivoNativeAd.loadAd()
    }

    /**
     * The application context is checked only to validate parameters. The SDK ad itself is built
     * with an Activity, falling back to the current app activity, and fails with noActivity when
     * none exists.
     */
    override suspend fun loadInterstitialAd(
        loadParams: AdLoadParams?,
        activity: Activity?,
        listener: InterstitialAdapterListener?
    ) {
        if (!RomUtils.isVivo()) {
            listener?.onAdLoadFailed(AdapterError.notInitialized())
            return
        }

        val placementId = loadParams?.pid
        val slot = loadParams?.adSlot
        val slotId = slot?.sid
        val currentActivity = getApplicationContext(activity)
        if (placementId.isNullOrEmpty() || slotId.isNullOrEmpty() || currentActivity == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        var interstitialActivity = activity
        if (isActivityInvalid(interstitialActivity)) {
            interstitialActivity = MixSdkUtils.getCurrentAppActivity()
            if (interstitialActivity == null) {
                listener?.onAdLoadFailed(AdapterError.noActivity())
                return
            }
        }

        AdLogger.log(TAG) {
                ("---> 正在加载Vivo" + (if (slot.isBidding) "-Bidding" else "-瀑布流") + "插屏广告【slotId:" + slotId + "】")

        }

        val nativeAdListener = VivoInterstitialAdListener(
            WeakReference(interstitialActivity),
            placementId,
            slot,
            listener
        )
        val adParams: AdParams = AdParams.Builder(slotId)
            .setWxAppid("YOUR_WX_APP_ID")
            .setVideoPlayMute(true)
            .build()

        // Video in the interstitial is muted through AdParams. The listener receives this SDK ad
        // only through the MixAd created on the next line.
        val vivoNativeAd = UnifiedVivoInterstitialAd(interstitialActivity, adParams, nativeAdListener)
        // The MixAd is created before loadAd because the listener's onAdReady reads the SDK ad
        // back through mixAd. Without it, every load would end in no ad data.
        nativeAdListener.createMixAd(VivoInterstitialAdWrapper(vivoNativeAd))
        vivoNativeAd.loadAd()
    }

    /**
     * Built with the application context, not an Activity. The Activity is passed only at show
     * time in showRewardedAd.
     */
    override suspend fun loadRewardedAd(
        loadParams: AdLoadParams?,
        activity: Activity?,
        listener: RewardAdapterListener?
    ) {
        if (!RomUtils.isVivo()) {
            listener?.onAdLoadFailed(AdapterError.notInitialized())
            return
        }

        val placementId = loadParams?.pid
        val slot = loadParams?.adSlot
        val slotId = slot?.sid
        val currentActivity = getApplicationContext(activity)
        if (placementId.isNullOrEmpty() || slotId.isNullOrEmpty() || currentActivity == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        AdLogger.log(TAG) {
                ("---> 正在加载Vivo" + (if (slot.isBidding) "-Bidding" else "-瀑布流") + "激励视频广告【slotId:" + slotId + "】")

        }

        val nativeAdListener = VivoRewardedAdListener(
            WeakReference(currentActivity),
            placementId,
            slot,
            listener
        )
        val adParams: AdParams = AdParams.Builder(slotId)
            .setWxAppid("YOUR_WX_APP_ID")
            .setVideoPlayMute(true)
            .build()

        val vivoNativeAd = UnifiedVivoRewardVideoAd(currentActivity, adParams, nativeAdListener)
        // Must come before loadAd for the same reason as in loadInterstitialAd: the listener's
        // onAdReady finds the SDK ad only through this MixAd.
        nativeAdListener.createMixAd(VivoRewardVideoAdWrapper(vivoNativeAd))
        vivoNativeAd.loadAd()
    }

    /**
     * Resets companion state shared by all instances, so the next initialize call on any adapter
     * runs SDK init again.
     */
    override fun onDestroy() {
        status = null
        initialized.set(false)
    }

    /**
     * Does nothing for a null ad or an unlisted format. The winning ecpm comes from getWinEcpm in
     * the base class, and the winner's union name is mapped through getAdnId, so an unknown winner
     * is reported as 10.
     */
    override fun sendLossNotification(
        ad: MixAd?,
        winAd: MixAd?
    ) {
        if (ad == null) return
        val ecpm = getWinEcpm(winAd, ad)
        val type = ad.type
        when {
            type == MixAdFormat.SPLASH.type -> {
                // For splash ads, adObject is the (SDK ad, view) pair built in onAdReady. Only
                // its first element receives the loss notice.
                val nativeSplash = ad.adObject as? Pair<*, *>
                (nativeSplash?.first as? UnifiedVivoSplashAd)?.sendLossNotification(1, ecpm, getAdnId(winAd?.union), "")
            }
            // The rewarded, interstitial and native branches each cast adObject to the type stored
            // at load. A failed cast skips the notice without an error.
            type == MixAdFormat.REWARD_VIDEO.type -> {
                (ad.adObject as? UnifiedVivoRewardVideoAd)
                    ?.sendLossNotification(1, ecpm, getAdnId(winAd?.union), "")
            }
            type == MixAdFormat.INTERSTITIAL.type -> {
                (ad.adObject as? UnifiedVivoInterstitialAd)
                    ?.sendLossNotification(1, ecpm, getAdnId(winAd?.union), "")
            }
            type == MixAdFormat.NATIVE.type -> {
                (ad.adObject as? VNativeAd)?.sendLossNotification(1, ecpm, getAdnId(winAd?.union), "")
            }
        }
    }

    /**
     * Takes the SDK's splash view out of the stored pair and attaches it to the caller's
     * container. For bidding ads it sends the win notice first, using the ad's own price.
     */
    override suspend fun showAppOpenAd(
        params: AdShowParams?,
        activity: Activity?,
        listener: AdapterListener?
    ) {
        val mixAd = params?.mixAd
        // The container is held by weak reference. If it has been collected, the show fails with
        // invalidParams.
        val parentView = params?.containerReference?.get()
        if (mixAd == null || parentView == null) {
            listener?.onAdDisplayFailed(AdapterError.invalidParams(), null)
            return
        }
        val nativeSplash = mixAd.adObject as? Pair<*, *>
        val nativeAd = nativeSplash?.first as? UnifiedVivoSplashAd
        val splashAd = nativeSplash?.second as? View
        if (nativeAd == null || splashAd == null) {
            listener?.onAdDisplayFailed(AdapterError.noAdData(), mixAd)
            return
        }

        if (mixAd.isBidding) {
            nativeAd.sendWinNotification(nativeAd.price)
        }

        AdLogger.log(TAG) {
                ("✿✿✿✿ 正在显示Vivo" + (if (mixAd.isBidding) "-Bidding" else "-瀑布流") + "开屏广告【slotId:" + mixAd.slotId + "】")

        }
        // Changes to the view hierarchy are switched to the main thread, because this suspend
        // function may be called from another dispatcher. Any existing children are removed before
        // the splash view is added.
        withContext(Dispatchers.Main) {
            parentView.removeAllViews()
            parentView.addView(splashAd)
        }
    }

    /**
     * Sends the bidding win notice before showAd, so the notice goes out even if the SDK then
     * fails to display. A display error then arrives through the listener's onAdFailed.
     */
    override suspend fun showInterstitialAd(
        params: AdShowParams?,
        activity: Activity?,
        listener: InterstitialAdapterListener?
    ) {
        val mixAd = params?.mixAd
        if (mixAd == null) {
            listener?.onAdDisplayFailed(AdapterError.invalidParams(), null)
            return
        }

        val isBidding = mixAd.isBidding
        val nativeAd = mixAd.adObject as? UnifiedVivoInterstitialAd
        if (nativeAd == null) {
            listener?.onAdDisplayFailed(AdapterError.noAdData(), mixAd)
            return
        }

        if (isBidding) {
            nativeAd.sendWinNotification(nativeAd.price)
        }

        AdLogger.log(TAG) {
                ("✿✿✿✿ 正在显示Vivo" + (if (mixAd.isBidding) "-Bidding" else "-瀑布流") + "插屏广告【slotId:" + mixAd.slotId + "】")

        }
        withContext(Dispatchers.Main) {
            // showAd runs on the main dispatcher. The activity parameter is not used for
            // interstitials, because the SDK ad was bound to an Activity at load.
            nativeAd.showAd()
        }
    }

    override suspend fun showRewardedAd(
        params: AdShowParams?,
        activity: Activity?,
        listener: RewardAdapterListener?
    ) {
        val mixAd = params?.mixAd
        if (mixAd == null) {
            listener?.onAdDisplayFailed(AdapterError.invalidParams(), null)
            return
        }

        val nativeAd = mixAd.adObject as? UnifiedVivoRewardVideoAd
        if (nativeAd == null) {
            listener?.onAdDisplayFailed(AdapterError.noAdData(), mixAd)
            return
        }

        if (mixAd.isBidding) {
            nativeAd.sendWinNotification(nativeAd.price)
        }

        AdLogger.log(TAG) {
                ("✿✿✿✿ 正在显示Vivo" + (if (mixAd.isBidding) "-Bidding" else "-瀑布流") + "激励视频广告【slotId:" + mixAd.slotId + "】")

        }
        withContext(Dispatchers.Main) {
            // The activity from the caller is passed as it is and may be null. Reward and close
            // events come back through VivoRewardedAdListener.
            nativeAd.showAd(activity)
        }
    }

    /**
     * Everything here is shared by all adapter instances in the process.
     */
    companion object {
        @JvmField
        var TAG: String = VivoMediationAdapter::class.java.simpleName

        /**
         * Guards initialize with compareAndSet so only one SDK init call can be pending at a time.
         * It is cleared on init failure, on an init exception and in onDestroy.
         */
        private val initialized = AtomicBoolean()

        private const val ADAPTER_VERSION = "1.0"

        /**
         * Written by initialize and its callbacks, and set back to null by onDestroy. Repeated
         * initialize calls report this value, so it is INITIALIZING while an init is still
         * pending.
         */
        @JvmStatic
        var status: MixAdapter.InitializationStatus? = null
    }
}

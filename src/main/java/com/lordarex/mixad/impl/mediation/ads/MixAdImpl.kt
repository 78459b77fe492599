/*
 * Manages the ads for one position id: it builds an AdStrategy from the SDK configuration, keeps
 * the list of loaded winning ads, shows the first of them and passes ad lifecycle events to the
 * listener on the main thread. The strategy is rebuilt whenever the SDK config version rises or
 * the token or channel changes, and a token or channel change also clears loaded ads. loadAd or
 * showAdWhenReady fill the ads list through strategy callbacks, showAd takes from it, and destroy
 * returns unused ads to the strategy before cancelling the scope.
 */
package com.lordarex.mixad.impl.mediation.ads

import com.lordarex.mixad.mediation.adapter.AdapterError
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.lordarex.mixad.base.MixAdBase
import com.lordarex.mixad.impl.sdk.AdStrategy
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.sdk.MixAdSdk
import com.lordarex.mixad.mediation.MixAdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.lordarex.mixad.mediation.listener.RewardAdListener
import java.lang.ref.WeakReference

/**
 * 广告实现基类
 */
open class MixAdImpl(
    val host: ActivityProvider?,
    context: Context,
    val pid: String,
) : MixAdBase() {

    /**
     * Only the first ad is shown, and the whole list is set to null first, so the same ads cannot
     * be shown twice from this object. extraInfo is copied onto the ad before the strategy
     * displays it; when nothing is ready, failure code -1 goes through onAdDisplayFailed.
     */
    open fun showAd(activity: Activity, container: ViewGroup? = null) {
        if (isAdReady() && !ads.isNullOrEmpty()) {
            val winAd = ads?.firstOrNull()
            ads = null
            winAd?.updateExtraInfo(extraInfo)
            getStrategy()?.show(activity, container, winAd)
        } else {
            onAdDisplayFailed(null, AdapterError.create(-1, "The ad is not ready yet"))
        }
    }

    /**
     * The activity is held in a WeakReference so a pending load does not keep it alive, and it is
     * shown only if the activity is not finishing or destroyed. If the load fails because another
     * request is in flight, the show is stored in pendingCallback for loadAd's result to run;
     * other failure statuses are not acted on here.
     */
    open fun showAdWhenReady(activity: Activity, delayMillis: Int = 1) {
        if (isAdReady()) {
            showAd(activity)
            return
        }
        val context = WeakReference(activity)
        getStrategy()?.load(delayMillis,
            result = {
                ads = it
                pendingCallback = null
                context.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.run { showAd(this) }
            },
            fail = { status ->
                if (status == AdStrategy.LoadFailed.REQUESTING) {
                    AdLogger.info({ "广告正在加载中..." })
                    // Only one pending show is kept, so a later call replaces an earlier one.
                    pendingCallback = {
                        context.get()?.takeIf { !it.isFinishing && !it.isDestroyed }
                            ?.run { showAd(this) }
                    }
                }
            })
    }

    /**
     * Lazy, so the SDK implementation is looked up on first use rather than at construction.
     */
    private val mixAdSdkLazy = lazy { MixAdSdk.with(context).sdkImpl() }
    val mixAdSdkImpl get() = mixAdSdkLazy.value

    /**
     * Main dispatcher so every listener callback runs on the main thread; after destroy cancels
     * it, new launches do not run.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * SDK config version the current strategy was built with; a larger SDK value triggers a
     * rebuild.
     */
    private var configVersion: Int = 0

    private var strategy: AdStrategy? = null

    /**
     * Loaded winning ads; null means none. Cleared when shown, when any ad is invalid, or on a
     * token or channel change.
     */
    var ads: List<MixAd>? = null

    /**
     * 开关、配置信息
     */
    private var cachedToken: String? = null
    private var cachedChannel: String? = null

    private var pendingCallback: (() -> Unit)? = null
    open fun clearAds() {
        strategy?.clear()
        ads = null
    }

    /**
     * A WeakReference to this object is passed so the strategy does not keep it alive. placementId
     * is not applied here; getStrategy does that after a config change.
     */
    private fun initStrategy() {
        val manager = mixAdSdkImpl.configManager()
        val position = manager.getAdPosition(pid)
        val waterfallSlots = manager.getWaterfallSlots(pid)
        val biddingSlots = manager.getBiddingSlots(pid)
        val unionAppIds = manager.unionAppIds
        strategy =
            AdStrategy(
                WeakReference(this),
                position,
                waterfallSlots,
                biddingSlots,
                unionAppIds,
                cachedToken,
                cachedChannel
            )
    }

    /**
     * Builds the strategy on first use or rebuilds it on a change. Example: token moves from A to
     * B, so configChanged is true, the token, channel and version are re-cached, a new strategy is
     * built, placementId is reapplied and clearAds empties the new strategy and the ads list.
     */
    fun getStrategy(): AdStrategy? {
        val versionChanged = MixAdSdk.configVersion().get() > configVersion
        // Both checks are taken before the cached values below are overwritten, since afterwards
        // they would compare equal.
        val configChanged = isConfigChanged()

        if (strategy == null || versionChanged || configChanged) {
            // 缓存开关、缓存渠道、缓存版本号
            cachedToken = MixAdSdk.token().get()
            cachedChannel = MixAdSdk.channel().get()
            configVersion = MixAdSdk.configVersion().get()

            // 初始化
            initStrategy()
            if (versionChanged || configChanged) {
                strategy?.updatePlacementId(placementId)
            }
            if (configChanged) {
                clearAds()
            }
        }
        return strategy
    }

    /**
     * Setting the id can create the strategy through getStrategy before passing the value on.
     */
    open var placementId: String? = null
        set(value) {
            field = value
            getStrategy()?.updatePlacementId(value)
        }

    private fun isConfigChanged() =
        cachedToken != MixAdSdk.token().get() || cachedChannel != MixAdSdk.channel().get()

    /**
     * Has side effects: it drops the ads on a token or channel change, and drops the whole list if
     * any single ad is invalid. Example: three ads with the second invalid give indexOfFirst 1, so
     * ads becomes null and the result is false; an empty list also gives false.
     */
    open fun isAdReady(): Boolean {
        if (isConfigChanged()) {
            ads = null
        }
        val hasInvalidAd = (ads ?: return false).indexOfFirst { it.isInvalid() } >= 0
        if (hasInvalidAd) {
            ads = null
            return false
        }
        return ads?.isNotEmpty() == true
    }

    /**
     * On success the stored pending show from showAdWhenReady runs once and is then discarded.
     */
    open fun loadAd(delayMillis: Int = 1) {
        getStrategy()?.load(delayMillis, result = {
            ads = it
            pendingCallback?.invoke()
            pendingCallback = null
        })
    }

    /**
     * Reads the strategy class's shared win ad, not this object's ads list.
     */
    fun getWinAd(): MixAd? {
        return AdStrategy.winAd()
    }

    var extraInfo: String? = null

    open fun takeNextWinAds(
        count: Int = 1, gap: Int? = null,
    ) {
        // Replaces the current list; it becomes null when there is no strategy.
        ads = getStrategy()?.takeNextWinAds(count, gap)
    }

    override fun destroy() {
        super.destroy()
        // Unused ads are recycled before the strategy is destroyed, since afterwards it could not
        // take them back.
        if (isAdReady()) {
            AdLogger.info({ "【Pid:${pid}】外部未使用的广告列表，重新加入缓存池" })
            strategy?.recycleAds(ads)
        }
        strategy?.destroy()
        scope.cancel()
    }

    /**
     * Each event method logs and launches the listener call on the scope; the try only covers the
     * synchronous logging and launch, not the listener call inside the coroutine.
     */
    fun onAdLoaded(ad: MixAd?) {
        try {
            listener?.let {
                AdLogger.info({
                    "广告加载成功-竞胜广告【union:${ad?.union} ｜slotId:${ad?.slotId} ｜type:${ad?.type} ｜ecpm:${ad?.ecpm} | isBidding:${ad?.isBidding}】"
                })
                scope.launch {
                    it.onAdLoaded(ad)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAdLoadFailed(error: MixAdError?) {
        try {
            listener?.let {
                AdLogger.logError({
                    "广告加载失败【Pid:${pid}】:${error}"
                })
                scope.launch {
                    it.onAdLoadFailed(
                        error
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAdDisplayed(ad: MixAd?) {
        try {
            listener?.let {
                AdLogger.info({
                    "广告展示成功【union:${ad?.union} ｜ slotId:${ad?.slotId} ｜type:${ad?.type} ｜ecpm:${ad?.ecpm} | isBidding:${ad?.isBidding}】"
                })
                scope.launch {
                    it.onAdDisplayed(ad)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAdHidden(ad: MixAd?) {
        try {
            listener?.let {
                AdLogger.info({
                    "广告关闭【union:${ad?.union} ｜ slotId:${ad?.slotId} ｜type:${ad?.type} ｜ecpm:${ad?.ecpm} | isBidding:${ad?.isBidding}】"
                })
                scope.launch {
                    it.onAdHidden(ad)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?) {
        try {
            listener?.let {
                AdLogger.info({
                    // Only the error is logged, unless an ad is given, in which case its details
                    // come first.
                    var extra = error?.toString()
                    if (ad != null) {
                        extra =
                            "union:${ad.union} ｜ slotId:${ad.slotId} ｜type:${ad.type} ｜ecpm:${ad.ecpm} | isBidding:${ad.isBidding} | error:${error}"
                    }
                    "广告展示失败:【${extra}】"
                })
                scope.launch {
                    it.onAdDisplayFailed(ad, error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onAdClicked(ad: MixAd?) {
        try {
            listener?.let {
                AdLogger.info({
                    "广告点击【union:${ad?.union} ｜ slotId:${ad?.slotId} ｜type:${ad?.type} ｜ecpm:${ad?.ecpm} | isBidding:${ad?.isBidding}】"
                })
                scope.launch {
                    it.onAdClicked(ad)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onUserRewarded(isRewardValid: Boolean, ad: MixAd?) {
        try {
            listener?.let {
                // Only a RewardAdListener receives rewards; any other listener type is skipped
                // without a log.
                when (it) {
                    is RewardAdListener -> {
                        AdLogger.info({
                            "广告奖励【isRewardValid:${isRewardValid} | union:${ad?.union} ｜ slotId:${ad?.slotId} ｜type:${ad?.type} ｜ecpm:${ad?.ecpm} | isBidding:${ad?.isBidding}】"
                        })
                        scope.launch { it.onUserRewarded(isRewardValid, ad) }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * May build the strategy just to pause it.
     */
    open fun pauseStrategy() {
        getStrategy()?.pause()
    }

    interface ActivityProvider {
        fun getActivity(): FragmentActivity?
    }
}

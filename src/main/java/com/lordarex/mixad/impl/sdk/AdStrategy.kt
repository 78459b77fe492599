/*
 * Runs a position's ad life cycle: load runs on the host's scope, takes pooled ads first and
 * otherwise calls request, which fans out to loadSlot. Each loaded ad's SlotListener is parked in
 * the shared listeners map until show or bind takes it out, so an ad can be displayed once, and
 * only after a load produced it. The pools, listeners and last shown ad live in the companion and
 * are shared by every strategy, while failure counts and cooling times belong to one instance. The
 * host is held weakly, and each entry point returns quietly once it is gone.
 */
package com.lordarex.mixad.impl.sdk

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import com.lordarex.mixad.impl.mediation.ads.MixAdImpl
import com.lordarex.mixad.impl.sdk.ads.AdPosition
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import com.lordarex.mixad.sdk.view.AdViewHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference

/**
 * Loads and shows the ads of one position. A load asks the bidding slots and, at the same time,
 * the waterfall slots one by one from the highest price until one fills; of what came back the
 * highest price wins and the others get a loss notice. Each slot has SLOT_TIMEOUT_MS to answer.
 * A network of the position's coolPlatforms that fails coolThreshold times in a row sits out
 * coolDuration ms. Ads handed back unshown wait in the position's pool, which outlives the strategy,
 * for the next load.
 */
class AdStrategy(
    private val hostReference: WeakReference<MixAdImpl>,
    private val position: AdPosition?,
    waterfallSlots: Map<String, List<AdSlot>>?,
    biddingSlots: List<AdSlot>?,
    private val unionAppIds: Map<String, String>?,
    private val token: String?,
    private val channel: String?,
) {
    /**
     * REQUESTING means a load of this strategy is still running; NO_FILL means neither the pool
     * nor any slot gave an ad.
     */
    enum class LoadFailed {
        REQUESTING, NO_FILL
    }

    /**
     * Waterfall groups are merged into one list, most expensive first; a slot without ecpm counts
     * as 0, so prices 30, null, 50 are tried as 50, 30, then the one without a price.
     */
    private val waterfall = waterfallSlots.orEmpty().values.flatten().sortedByDescending { it.ecpm ?: 0 }
    private val bidding = biddingSlots.orEmpty()
    /**
     * Strategies built for the same pid share one pool list, so ads left by one are taken by the
     * next.
     */
    private val pool = pools.getOrPut(position?.pid ?: hostReference.get()?.pid.orEmpty()) { mutableListOf() }
    private val failures = HashMap<String, Int>()
    private val coolUntil = HashMap<String, Long>()
    private var loadJob: Job? = null
    private var paused = false
    private var placementId: String? = null

    fun load(
        delayMillis: Int,
        result: (List<MixAd>?) -> Unit,
        fail: ((LoadFailed) -> Unit)? = null,
        adCount: Int = 1,
    ) {
        val host = hostReference.get() ?: return
        // Only one load per strategy runs at a time; a second call is refused through fail rather
        // than queued, and its result is never called.
        if (loadJob?.isActive == true) {
            fail?.invoke(LoadFailed.REQUESTING)
            return
        }
        paused = false
        loadJob = host.scope.launch {
            delay(delayMillis.toLong())
            AdLogger.debug({ "【Pid:${position?.pid ?: host.pid}】开始加载 token:$token channel:$channel" })
            // Pooled ads come before a network request; with a null gap every pooled ad qualifies,
            // and an empty pool gives null, so request runs.
            val ads = takeNextWinAds(adCount, null) ?: request(host, adCount)
            if (ads.isEmpty()) {
                fail?.invoke(LoadFailed.NO_FILL)
                host.onAdLoadFailed(AdapterError.noFill())
            } else {
                result(ads)
                host.onAdLoaded(ads.first())
            }
        }
    }

    private suspend fun request(host: MixAdImpl, count: Int): List<MixAd> = coroutineScope {
        val activity = host.host?.getActivity()
        // Bidding slots all start at once and run alongside the waterfall; a slot whose network
        // has no app id or is cooling is skipped.
        val bids = bidding.filter { isAvailable(it) }.map { async { loadSlot(host, it, activity) } }
        val filled = mutableListOf<MixAd>()
        // Waterfall slots are awaited one after another, so each can cost up to SLOT_TIMEOUT_MS;
        // the walk stops once count ads are filled or pause was called.
        for (slot in waterfall) {
            if (filled.size >= count || paused) {
                break
            }
            if (isAvailable(slot)) {
                loadSlot(host, slot, activity)?.let { filled.add(it) }
            }
        }
        // Bids and waterfall fills compete on price alone; with count 1, a bid at 80 and a
        // waterfall fill at 50, the bid wins and the 50 loses.
        val candidates = (bids.awaitAll().filterNotNull() + filled).sortedByDescending { price(it) }
        val winners = candidates.take(count)
        val losers = candidates.drop(count)
        // Each winner records the best losing price and its network, later passed in ShowParams or
        // BindParams; with no losers the winners keep their earlier values.
        losers.firstOrNull()?.let { best -> winners.forEach { it.setHighestLoss(price(best), best.union) } }
        // Losers are not pooled: their network gets a loss notice naming the first winner when its
        // adapter supports that, and the ad is destroyed.
        losers.forEach { loser ->
            (adapterFor(loser.union) as? LossNotifier)?.sendLossNotification(loser, winners.first())
            drop(loser)
        }
        winners
    }

    private suspend fun loadSlot(host: MixAdImpl, slot: AdSlot, activity: Activity?): MixAd? {
        // A network with no registered adapter, or one that cannot load, yields no ad and is not
        // counted toward cooling.
        val adapter = adapterFor(slot.union) as? AdLoader ?: return null
        val listener = SlotListener(this)
        val params = LoadParams(placementId ?: host.pid, slot)
        val ad = try {
            withTimeoutOrNull(SLOT_TIMEOUT_MS) {
                when (slot.type) {
                    MixAdFormat.SPLASH.type -> adapter.loadAppOpenAd(params, activity, listener)
                    MixAdFormat.INTERSTITIAL.type -> adapter.loadInterstitialAd(params, activity, listener)
                    MixAdFormat.REWARD_VIDEO.type -> adapter.loadRewardedAd(params, activity, listener)
                    else -> adapter.loadNativeAd(params, activity, listener)
                }
                listener.result.await()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled load stops instead of counting the slot as a
            // failure.
            throw e
        } catch (e: Exception) {
            AdLogger.w({ "【${slot.union}:${slot.sid}】加载异常:${e.message}" })
            null
        }
        // Completing with null on a miss means a late onAdLoaded finds the deferred already done
        // and destroys its ad; a filled ad keeps its listener in the shared map for show or bind.
        if (ad == null) {
            listener.result.complete(null)
        } else {
            listeners[ad] = listener
        }
        countResult(slot, ad != null)
        return ad
    }

    fun show(activity: Activity, container: ViewGroup?, ad: MixAd?) {
        val host = hostReference.get() ?: return
        // Removing the listener makes each ad displayable once; a second show of the same ad finds
        // no listener and fails as invalid.
        val listener = ad?.let { listeners.remove(it) }
        val adapter = ad?.let { adapterFor(it.union) } as? AdShower
        if (ad == null || listener == null || adapter == null) {
            host.onAdDisplayFailed(ad, AdapterError.invalidAd())
            return
        }
        lastWinAd = ad
        listener.shown = true
        val params = ShowParams(ad, WeakReference(container), ad.highestLossPrice.toDouble(), ad.highestLossUnion)
        host.scope.launch {
            try {
                when (ad.type) {
                    MixAdFormat.SPLASH.type -> adapter.showAppOpenAd(params, activity, listener)
                    MixAdFormat.INTERSTITIAL.type -> adapter.showInterstitialAd(params, activity, listener)
                    MixAdFormat.REWARD_VIDEO.type -> adapter.showRewardedAd(params, activity, listener)
                    else -> listener.onAdDisplayFailed(AdapterError.invalidAd(), ad)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An adapter exception becomes a display failure with code -1, which goes to the
                // host because shown is already true.
                listener.onAdDisplayFailed(AdapterError.create(-1, e.message), ad)
            }
        }
    }

    /**
     * Binds the native ad to the app's views (its texts go to the holder's text views); its exposure
     * and clicks reach the position's listener.
     */
    fun bind(activity: Activity?, ad: MixAd, viewHolder: AdViewHolder) {
        val host = hostReference.get() ?: return
        val listener = listeners.remove(ad)
        val binder = adapterFor(ad.union) as? NativeBinder
        if (listener == null || binder == null) {
            host.onAdDisplayFailed(ad, AdapterError.invalidAd())
            return
        }
        viewHolder.title?.text = ad.adInfo?.title
        viewHolder.desc?.text = ad.adInfo?.description
        lastWinAd = ad
        listener.shown = true
        val params = BindParams(ad, WeakReference(viewHolder), ad.highestLossPrice.toDouble(), ad.highestLossUnion)
        host.scope.launch {
            try {
                binder.bindNativeAd(params, activity, listener)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listener.onAdDisplayFailed(AdapterError.create(-1, e.message), ad)
            }
        }
    }

    /**
     * Takes up to count ads from the pool, best price first; with gap, only those priced within gap
     * of the best.
     */
    fun takeNextWinAds(count: Int, gap: Int?): List<MixAd>? {
        pool.filter { it.isInvalid() }.forEach { drop(it) }
        val sorted = pool.sortedByDescending { price(it) }
        val best = sorted.firstOrNull() ?: return null
        // With pool prices 100, 90, 60, gap 20 and count 3, it takes 100 and 90; 60 is 40 below
        // the best and stays pooled.
        val taken = sorted.filter { gap == null || price(best) - price(it) <= gap }.take(count)
        pool.removeAll(taken)
        // Pooled ads can come from another strategy of the same pid; pointing their listeners here
        // makes later events reach this strategy's host.
        taken.forEach { listeners[it]?.owner = this }
        return taken
    }

    fun recycleAds(ads: List<MixAd>?) {
        ads?.filterNot { it.isInvalid() }?.let { pool.addAll(it) }
    }

    fun updatePlacementId(placementId: String?) {
        this.placementId = placementId
    }

    /**
     * Stops a running load from asking further waterfall slots; the next load asks them again.
     */
    fun pause() {
        // Checked only between waterfall slots; bids already started and the slot in progress
        // still finish.
        paused = true
    }

    fun clear() {
        // Iterates a copy because drop removes from the pool; this empties the pool shared by
        // every strategy of this pid.
        pool.toList().forEach { drop(it) }
    }

    fun destroy() {
        loadJob?.cancel()
    }

    private fun drop(ad: MixAd) {
        pool.remove(ad)
        listeners.remove(ad)
        ad.destroy()
    }

    /**
     * A bidding ad is priced by its own ecpm, a waterfall ad by its slot's ecpm, and 0 when the
     * slot has none.
     */
    private fun price(ad: MixAd): Int = if (ad.isBidding) ad.ecpm else ad.adSlot?.ecpm ?: 0

    private fun adapterFor(union: String?): MediationAdapter? =
        hostReference.get()?.mixAdSdkImpl?.mediationAdapterManager?.mediationAdapters
            ?.firstOrNull { it.adUnionProvider == union }

    private fun isAvailable(slot: AdSlot): Boolean {
        val union = slot.union ?: return false
        // A network passes when there is no app id map or the map has its name, and its cooling
        // time has run out.
        return unionAppIds?.containsKey(union) != false && (coolUntil[union] ?: 0) <= SystemClock.elapsedRealtime()
    }

    private fun countResult(slot: AdSlot, filled: Boolean) {
        val union = slot.union ?: return
        if (filled || !slot.coolPlatform) {
            failures.remove(union)
            return
        }
        // With coolThreshold 3 the third miss in a row sets coolUntil to now plus coolDuration and
        // restarts the count; a threshold of 0 or 1 cools on the first miss.
        val count = (failures[union] ?: 0) + 1
        if (count >= slot.coolThreshold) {
            AdLogger.info({ "【$union】连续失败${count}次，冷却${slot.coolDuration}ms" })
            coolUntil[union] = SystemClock.elapsedRealtime() + slot.coolDuration
            failures.remove(union)
        } else {
            failures[union] = count
        }
    }

    /**
     * Hears one slot's load, and then the ad's events, which go on to the position of owner.
     */
    private class SlotListener(var owner: AdStrategy) : InterstitialAdapterListener, RewardedAdapterListener {
        val result = CompletableDeferred<MixAd?>()
        /**
         * False while loading, so a display failure ends the load as a miss; true once show or
         * bind has started, so failures go to the host.
         */
        var shown = false
        private val hostReference get() = owner.hostReference

        override fun onAdLoaded(mixAd: MixAd?) {
            // An ad that comes after its slot timed out is not shown.
            if (!result.complete(mixAd)) {
                mixAd?.destroy()
            }
        }

        override fun onAdLoadFailed(error: AdapterError) {
            AdLogger.info({ "广告加载失败:$error" })
            result.complete(null)
        }

        override fun onAdDisplayed(mixAd: MixAd?) {
            hostReference.get()?.onAdDisplayed(mixAd)
        }

        override fun onAdDisplayFailed(error: AdapterError, mixAd: MixAd?) {
            if (shown) {
                hostReference.get()?.onAdDisplayFailed(mixAd, error)
            } else {
                result.complete(null)
            }
        }

        override fun onAdClicked(mixAd: MixAd?) {
            hostReference.get()?.onAdClicked(mixAd)
        }

        override fun onAdHidden(mixAd: MixAd?) {
            hostReference.get()?.onAdHidden(mixAd)
        }

        override fun onInterstitialDismissed(closed: Boolean, mixAd: MixAd?) {
        }

        override fun onRewardedAdClosed(rewardVerify: Boolean, mixAd: MixAd?) {
            hostReference.get()?.onUserRewarded(rewardVerify, mixAd)
        }
    }

    companion object {
        const val SLOT_TIMEOUT_MS = 5000L

        private var lastWinAd: MixAd? = null
        private val pools = HashMap<String, MutableList<MixAd>>()
        /**
         * Keyed by the ad object; an entry lives from a successful load until show, bind or drop
         * removes it.
         */
        private val listeners = HashMap<MixAd, SlotListener>()

        /**
         * The ad shown last, of any position.
         */
        @JvmStatic
        fun winAd(): MixAd? = lastWinAd
    }
}

package com.lordarex.mibook.ad.gromore

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mixad.sdk.view.AdViewHolder
import java.util.WeakHashMap
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The app's side of GroMore's custom networks: their work off and on the main thread, the ads that
 * lost GroMore's auction, kept per position until the position's ad is shown or loses and then told
 * of their loss, the screening by blocked app names, and the app's views of a native ad.
 */
object GromoreAdManager {
    private val io = Executors.newCachedThreadPool()
    private val main = Handler(Looper.getMainLooper())
    private val cachedAds = HashMap<String, MutableList<GromoreCustomAd>>()
    private val viewHolders = WeakHashMap<ViewGroup, AdViewHolder>()

    @JvmStatic
    fun runOnIO(block: Runnable) {
        io.execute(block)
    }

    @JvmStatic
    fun runOnMain(block: Runnable) {
        main.post(block)
    }

    @JvmStatic
    fun <T> submit(task: Callable<T>): Future<T> = io.submit(task)

    @JvmStatic
    @Synchronized
    fun addCachedAd(pid: String?, ad: GromoreCustomAd) {
        cachedAds.getOrPut(pid.orEmpty()) { mutableListOf() }.add(ad)
    }

    /**
     * Tells the ads kept for pid that winEcpm won, and lets them go.
     */
    @JvmStatic
    fun sendBiddingLoss(pid: String?, winEcpm: Int) {
        synchronized(this) { cachedAds.remove(pid.orEmpty()) }?.forEach { it.sendBiddingLoss(winEcpm) }
    }

    /**
     * The price a loss notice reports: the winner's, or one above the loser's own when the winner's
     * is not above it.
     */
    @JvmStatic
    fun getWinEcpm(winOrSecondPrice: Int, selfEcpm: Int): Int =
        if (winOrSecondPrice > selfEcpm) winOrSecondPrice else selfEcpm + 1

    /**
     * True when the ad names a blocked app (in its title, its description or as its app) or comes
     * from a blocked package.
     */
    @JvmStatic
    fun shouldBlockAd(title: String?, desc: String?, appName: String, pkg: String): Boolean {
        val config = AppProvider.getMiOptionManager().getAdConfig()
        val names = config.getBlockAppNameList().orEmpty().filter { it.isNotEmpty() }
        return names.any { title?.contains(it) == true || desc?.contains(it) == true || it == appName } ||
            (pkg.isNotEmpty() && config.getAdBlackList().orEmpty().contains(pkg))
    }

    @JvmStatic
    fun isReadyCondition(ready: Boolean): MediationConstant.AdIsReadyStatus =
        if (ready) MediationConstant.AdIsReadyStatus.AD_IS_READY else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY

    /**
     * Lets the native ad that container is registered with find the app's views.
     */
    fun putMixAdViewHolder(container: ViewGroup, holder: AdViewHolder) {
        viewHolders[container] = holder
    }

    fun getMixAdViewHolder(container: ViewGroup?, trackPid: String): AdViewHolder? =
        viewHolders[container] ?: null.also {
            EventLogger.logAdEvent(CommonProvider.getAppContext(), "${trackPid}_holderNull")
        }
}

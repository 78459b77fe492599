package com.lordarex.mibook.ad

import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import cn.vlion.ad.inland.core.init.VlionSDk
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.mvvm.appopen.manager.AppOpenAdManager
import com.lordarex.mixad.impl.sdk.AdStrategy
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdError
import com.lordarex.mixad.mediation.ads.MixAppOpenAd
import com.lordarex.mixad.mediation.ads.MixInterstitialAd
import com.lordarex.mixad.mediation.ads.MixRewardedAd
import com.lordarex.mixad.mediation.listener.RewardAdListener
import com.lordarex.mixad.sdk.MixAdSdk
import com.ptg.adsdk.lib.PtgAdSdk
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The ad SDK as a fresh start of the app has it: its process-wide objects are made anew for the
 * test's Application (Robolectric keeps them between tests), with the stand-in networks' switches off.
 */
object AdTestSupport {

    fun restartAds() {
        val app = RuntimeEnvironment.getApplication()
        MixAppOpenAd.getOrCreate(app, "splash").releaseAd()
        MixInterstitialAd.getOrCreate(app, "activity_inter").releaseAd()
        MixRewardedAd.getInstance(app, "rvideo_all").release()
        for (type in listOf(AppOpenAdManager::class.java, MixAdSdk::class.java, MixAdSdkImpl::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        for (pool in listOf("pools", "listeners")) {
            (AdStrategy::class.java.getDeclaredField(pool).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        resetNetworks()
        AppTestSupport.idleUntil({ AppOpenAdManager.getInstance(app).isSdkInitialized() }, 3000)
    }

    fun resetNetworks() {
        VlionSDk.loadError = null
        VlionSDk.price = 0.0
        VlionSDk.answerDelayMs = 0
        VlionSDk.skipVideo = false
        PtgAdSdk.loadError = null
        PtgAdSdk.ecpm = 0
    }

    /** Lets time pass on the main thread, as a device does, until nothing is due within ms. */
    fun pass(ms: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * Runs the main thread's tasks one by one for ms of the clock; returns the most children
     * container had meanwhile.
     */
    fun passWatching(container: ViewGroup, ms: Long = 1000): Int {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        var most = container.childCount
        while (looper.nextScheduledTaskTime.toMillis() in 1..end) {
            looper.runOneTask()
            most = maxOf(most, container.childCount)
        }
        return most
    }

    /** Writes down what a position tells its listener. */
    class Events : RewardAdListener {
        val names = mutableListOf<String>()
        var loaded: MixAd? = null
        var rewarded: Boolean? = null

        override fun onAdLoaded(ad: MixAd?) {
            names.add("loaded")
            loaded = ad
        }

        override fun onAdLoadFailed(error: MixAdError?) {
            names.add("loadFailed")
        }

        override fun onAdDisplayed(ad: MixAd?) {
            names.add("displayed")
        }

        override fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?) {
            names.add("displayFailed")
        }

        override fun onAdClicked(ad: MixAd?) {
            names.add("clicked")
        }

        override fun onAdHidden(ad: MixAd?) {
            names.add("hidden")
        }

        override fun onUserRewarded(isRewardValid: Boolean, ad: MixAd?) {
            names.add("rewarded")
            rewarded = isRewardValid
        }
    }
}

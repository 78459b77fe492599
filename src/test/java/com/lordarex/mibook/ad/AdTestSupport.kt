/*
 * Gives the ad tests a freshly started ad SDK and the helpers that drive it under Robolectric.
 * restartAds releases the three long-lived positions' ads, clears the SDK singletons and
 * AdStrategy's static maps, and zeroes the networks' static bid and error fields through
 * resetNetworks; a test then sets one network's price or error before it loads. loadAndShow takes
 * a position through load, wait and show (or bind and click), with Events recording the listener's
 * callbacks in order and SHOWN giving the sequence a successful run should produce. The timing
 * helpers advance Robolectric's paused main looper, so delayed work runs only when a test lets
 * time pass.
 */
package com.lordarex.mibook.ad

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.vlion.ad.inland.core.init.VlionSDk
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.ad.adapter.BQTMediationAdapter
import com.lordarex.mibook.ad.adapter.DMMediationAdapter
import com.lordarex.mibook.ad.adapter.DXMediationAdapter
import com.lordarex.mibook.ad.adapter.GDTMediationAdapter
import com.lordarex.mibook.ad.adapter.GromoreMediationAdapter
import com.lordarex.mibook.ad.adapter.KSMediationAdapter
import com.lordarex.mibook.ad.adapter.QMMediationAdapter
import com.lordarex.mibook.ad.adapter.SigmobMediationAdapter
import com.lordarex.mibook.ad.adapter.TTMediationAdapter
import com.lordarex.mibook.ad.adapter.ToBidMediationAdapter
import com.lordarex.mibook.ad.view.MixPageAdView
import com.lordarex.mibook.mvvm.appopen.manager.AppOpenAdManager
import com.lordarex.mixad.impl.sdk.AdStrategy
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdError
import com.lordarex.mixad.mediation.ads.MixAppOpenAd
import com.lordarex.mixad.mediation.ads.MixInterstitialAd
import com.lordarex.mixad.mediation.ads.MixRewardedAd
import com.lordarex.mixad.mediation.listener.RewardAdListener
import com.lordarex.mixad.sdk.MixAdConfig
import com.lordarex.mixad.sdk.MixAdSdk
import com.lordarex.mixad.sdk.view.AdViewHolder
import com.baidu.mobads.sdk.api.BDAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.domob.sdk.platform.DMAdSdk
import com.dx.ads.DxAdSdk
import com.heytap.msp.mobad.api.MobAdManager
import com.huawei.hms.ads.HwAds
import com.kwad.sdk.api.KsAdSDK
import com.meishu.sdk.core.AdSdk
import com.miui.zeus.mimo.sdk.MimoSdk
import com.noah.api.NoahSdk
import com.ptg.adsdk.lib.PtgAdSdk
import com.qm.ads.QmAdSdk
import com.qq.e.comm.managers.GDTAdSdk
import com.sigmob.windad.WindAds
import com.umeng.union.UMUnionSdk
import com.velrilio.sdk.WindMillAd
import com.vivo.mobilead.manager.VivoAdManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The ad SDK as a fresh start of the app has it: its process-wide objects are made anew for the
 * test's Application (Robolectric keeps them between tests), with the stand-in networks' switches off.
 */
object AdTestSupport {

    /**
     * The order matters: the positions' ads are released through the objects that still exist, and
     * only then are the singletons and static state dropped. The last step waits up to 3000 ms for
     * AppOpenAdManager, fetched anew by getInstance, to report the SDK initialized. The result of
     * idleUntil is not checked, so running out of time does not fail here.
     */
    fun restartAds() {
        val app = RuntimeEnvironment.getApplication()
        MixAppOpenAd.getOrCreate(app, "splash").releaseAd()
        MixInterstitialAd.getOrCreate(app, "activity_inter").releaseAd()
        MixRewardedAd.getInstance(app, "rvideo_all").release()
        clearSdkInstances()
        // Reflection sets the private config field of WindMillAd's shared object to null, so the
        // next test finds that object unconfigured, as a new process would.
        WindMillAd::class.java.getDeclaredField("config").apply { isAccessible = true }.set(WindMillAd.sharedAds(), null)
        // The two maps are static fields, read with get(null) and cleared in place, so anything
        // holding the same map object sees it empty.
        for (pool in listOf("pools", "listeners")) {
            (AdStrategy::class.java.getDeclaredField(pool).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        resetNetworks()
        // A timeout here returns quietly; a test that needs the SDK up finds out at its own
        // assertions.
        AppTestSupport.idleUntil({ AppOpenAdManager.getInstance(app).isSdkInitialized() }, 3000)
    }

    /** Drops the ad SDK's process-wide instances, which a new process of the app starts without. */
    fun clearSdkInstances() {
        // Each of the three classes keeps its singleton in a static field named instance. If a
        // field is renamed, getDeclaredField throws NoSuchFieldException and every test that calls
        // this fails.
        for (type in listOf(AppOpenAdManager::class.java, MixAdSdk::class.java, MixAdSdkImpl::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Starts the ad SDK anew as ThirdPartyInitializer.initAdSdk does when it starts first (the adapters it
     * registers, those of the device's maker by name, over qm_ad_positions.json); returns the networks
     * that failed to start.
     */
    fun startAsThirdPartyInitializer(): Set<String>? {
        // Only MixAdSdk's singleton is cleared here, unlike clearSdkInstances, which also drops
        // AppOpenAdManager's and MixAdSdkImpl's.
        MixAdSdk::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val builder = MixAdConfig.builder()
        // These ten union keys and adapters are registered whatever the device maker is.
        for ((union, adapter) in listOf("GM" to GromoreMediationAdapter::class.java, "CSJ" to TTMediationAdapter::class.java,
            "GDT" to GDTMediationAdapter::class.java, "BQT" to BQTMediationAdapter::class.java, "KS" to KSMediationAdapter::class.java,
            "SIGMOB" to SigmobMediationAdapter::class.java, "DX" to DXMediationAdapter::class.java, "QM" to QMMediationAdapter::class.java,
            "TOBID" to ToBidMediationAdapter::class.java, "DM" to DMMediationAdapter::class.java)) {
            builder.addAdapter(union, adapter)
        }
        // RomUtils judges by the device maker, which the tests set with
        // ShadowBuild.setManufacturer. These two adapters are given by class name rather than by
        // class.
        if (RomUtils.isHuawei()) builder.addAdapterByName("HW", "com.lordarex.mibook.ad.adapter.HWMediationAdapter")
        if (RomUtils.isXiaomi()) builder.addAdapterByName("MI", "com.lordarex.mibook.ad.adapter.MiMediationAdapter")
        // null means neither callback has run yet, an empty set means success, and a non-empty set
        // names the networks that did not start.
        var failed: Set<String>? = null
        MixAdSdk.with(RuntimeEnvironment.getApplication()).init(builder.setAdPositionsAsset("qm_ad_positions.json").build(),
            object : MixAdSdk.InitCallback {
                override fun onInitSuccess(version: String, count: Int) {
                    // The elvis keeps a failure set that arrived first rather than overwriting it
                    // with an empty one.
                    failed = failed ?: emptySet()
                }

                override fun onInitFailed(failedSet: Set<String>) {
                    failed = failedSet
                }
            })
        // The callbacks may arrive on later looper turns. If neither arrives within 3000 ms, null
        // is returned.
        AppTestSupport.idleUntil({ failed != null }, 3000)
        return failed
    }

    /**
     * Puts the static fields that tests use to make a network bid, fail, delay or skip back to
     * neutral values: a zero price or ecpm, no load or init error, no answer delay and no skipped
     * video. Tests call it in tearDown, and restartAds calls it, so a bid set in one case does not
     * carry into the next.
     */
    fun resetNetworks() {
        VlionSDk.loadError = null
        VlionSDk.price = 0.0
        VlionSDk.answerDelayMs = 0
        VlionSDk.skipVideo = false
        PtgAdSdk.loadError = null
        PtgAdSdk.ecpm = 0
        TTAdSdk.loadError = null
        TTAdSdk.price = 0.0
        NoahSdk.price = 0.0
        NoahSdk.loadError = null
        AdSdk.ecpm = 0
        AdSdk.loadError = null
        AdSdk.initError = null
        UMUnionSdk.ecpm = 0
        UMUnionSdk.loadError = null
        HwAds.price = 0f
        DMAdSdk.price = 0
        VivoAdManager.price = 0
        MobAdManager.ecpm = 0
        MimoSdk.price = 0
        WindMillAd.ecpm = 0
        GDTAdSdk.ecpm = 0
        BDAdConfig.ecpm = 0
        KsAdSDK.ecpm = 0
        WindAds.ecpm = 0
        DxAdSdk.ecpm = 0
        QmAdSdk.ecpm = 0
    }

    /** Lets time pass on the main thread, as a device does, until nothing is due within ms. */
    fun pass(ms: Long = 100) {
        // idleFor moves the paused looper's clock forward by ms and runs the tasks that fall due
        // along the way. A task due later stays queued for the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Puts the device on Wi-Fi, which some networks need to load. */
    fun onWifi() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The capabilities object carries only the Wi-Fi transport and is attached to the active
        // network, so code that asks that network's capabilities for a transport finds Wi-Fi.
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
    }

    /** Lets time pass, and the networks' background work go on, until condition holds. */
    fun passUntil(condition: () -> Boolean): Boolean = AppTestSupport.idleUntil({ pass(10); condition() }, 5000)

    /**
     * Runs the main thread's tasks one by one for ms of the clock; returns the most children
     * container had meanwhile.
     */
    fun passWatching(container: ViewGroup, ms: Long = 1000): Int {
        // Tasks are run one at a time instead of with idleFor, so a child that is added and
        // removed between two tasks is still counted. For example, an ad view added at 200 ms and
        // removed at 700 ms yields 1 even though the container ends empty.
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        // Starting from the current count means a child that is already present counts too.
        var most = container.childCount
        // The range starts at 1, so a next-task time of zero ends the loop, as it does when
        // nothing is queued. A task due after end is also left unrun.
        while (looper.nextScheduledTaskTime.toMillis() in 1..end) {
            looper.runOneTask()
            most = maxOf(most, container.childCount)
        }
        return most
    }

    /** What a position's listener hears as its ad is loaded and shown (or bound and clicked). */
    val SHOWN = mapOf(
        "splash" to listOf("loaded", "displayed", "hidden"),
        "activity_inter" to listOf("loaded", "displayed", "hidden"),
        "rvideo_all" to listOf("loaded", "displayed", "hidden", "rewarded"),
        "reader_feeds" to listOf("loaded", "displayed", "clicked"),
    )

    /** Loads the position and shows (or binds and clicks) its ad on host; returns what its listener heard. */
    fun loadAndShow(host: FragmentActivity, pid: String): Events {
        val events = Events()
        // Each format has its own API. App-open and interstitial ads are loaded and awaited before
        // they are shown. The rewarded ad gets no separate load call here, only showAdAt. Any
        // other pid is handled as a native page position.
        when (pid) {
            "splash" -> MixAppOpenAd.getOrCreate(host, pid).run {
                setListener(events)
                load()
                passUntil { isReady() }
                // The new container becomes the activity's content view before the ad is shown in
                // it, so the ad is placed in an attached view.
                showInContainer(host, FrameLayout(host).also { host.setContentView(it) })
            }
            "activity_inter" -> MixInterstitialAd.getOrCreate(host, pid).run {
                setListener(events)
                load()
                passUntil { isReady() }
                show(host)
            }
            "rvideo_all" -> MixRewardedAd.getInstance(host, pid).run {
                setAdListener(events)
                showAdAt(host)
            }
            else -> {
                val page = MixPageAdView(host, pid)
                page.setListener(events)
                page.loadAd()
                passUntil { page.isReady() }
                // adView gets a parent FrameLayout that is never attached to the activity, and
                // adView itself is passed as the container to bindLinkAd.
                val adView = FrameLayout(host).also { FrameLayout(host).addView(it) }
                // The !! and single() calls throw if no ad won or if more than one did.
                page.bindLinkAd(adView, page.takeWinAdList()!!.single(), AdViewHolder(adView))
                // The click comes only after the display has been reported, so clicked follows
                // displayed in the recorded order.
                passUntil { "displayed" in events.names }
                adView.performClick()
            }
        }
        // Waits until the listener has heard as many events as SHOWN lists for pid. For a pid
        // missing from SHOWN, the !! throws. The count matches even when loadFailed replaces an
        // event, so callers compare the names as well.
        passUntil { events.names.size == SHOWN[pid]!!.size }
        return events
    }

    /** Writes down what a position tells its listener. */
    class Events : RewardAdListener {
        /**
         * Callbacks are kept in arrival order, duplicates included, so tests can compare whole
         * sequences with SHOWN.
         */
        val names = mutableListOf<String>()
        /**
         * This holds the ad from the latest onAdLoaded call; tests read its union to see which
         * network won.
         */
        var loaded: MixAd? = null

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

        /**
         * isRewardValid is not recorded, so a reward reported as invalid still appears as
         * rewarded.
         */
        override fun onUserRewarded(isRewardValid: Boolean, ad: MixAd?) {
            names.add("rewarded")
        }
    }
}

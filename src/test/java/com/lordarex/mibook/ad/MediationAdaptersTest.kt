/*
 * The device is set to maker OPPO and brand vivo so that the maker-dependent adapters start, and
 * restartAds brings the SDK up. For each network and each format it serves, only that network is
 * raised to 900 before the ad is loaded and shown. The test then checks which union won, the
 * listener's events, the winner's win line, and each other serving network's loss line under that
 * network's log tag. Two further tests cover the rewarded video off Wi-Fi, and privacy mode
 * together with an Ms init that fails and is then retried.
 */
package com.lordarex.mibook.ad

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdSdk
import cn.vlion.ad.inland.core.init.VlionSDk
import com.heytap.msp.mobad.api.MobAdManager
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.ad.adapter.MsMediationAdapter
import com.lordarex.mixad.sdk.MixAdConfig
import com.lordarex.mixad.sdk.MixAdSdk
import com.meishu.sdk.core.AdSdk
import com.noah.api.NoahSdk
import com.umeng.union.UMUnionSdk
import com.vivo.mobilead.manager.VivoAdManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

/**
 * The Ms, Oppo, Vivo, HC and Umeng networks, which bid on every position, on a device that is both an
 * OPPO and a vivo one (their adapters start only there).
 */
@RunWith(RobolectricTestRunner::class)
class MediationAdaptersTest {
    private lateinit var host: FragmentActivity

    /** A network: how a test makes it bid, the formats it serves, its win and loss notices at a price of 900. */
    private class Network(val union: String, val bid: () -> Unit, val formats: List<String>, val win: String, val loss: String)

    /**
     * UMENG serves every format but rvideo_all. The win and loss texts are substrings searched
     * under the network's own tag.
     */
    private val networks = listOf(
        Network("MS", { AdSdk.ecpm = 900 }, FORMATS, "expectCostPrice=900", "winPrice=900"),
        Network("OPPO", { MobAdManager.ecpm = 900 }, FORMATS, "notifyRankWin 899", "notifyRankLoss 1 other 900"),
        Network("VIVO", { VivoAdManager.price = 900 }, FORMATS, "sendWinNotification 900", "sendLossNotification 1 900"),
        Network("HC", { NoahSdk.price = 900.0 }, FORMATS, "sendWinNotification 900", "sendLossNotification 900 1"),
        Network("UMENG", { UMUnionSdk.ecpm = 900 }, FORMATS - "rvideo_all", "win 900", "loss 900 1"),
    )

    @Before
    fun setUp() {
        ShadowBuild.setManufacturer("OPPO")
        ShadowBuild.setBrand("vivo")
        AdTestSupport.restartAds()
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        AdTestSupport.resetNetworks()
    }

    /**
     * Unlike the GroMore test, the search is limited to one log tag, so a line from another
     * network cannot match.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    /**
     * The !! throws for a union missing from this map.
     */
    private fun tag(union: String) =
        mapOf("MS" to "MeishuSdk", "OPPO" to "MobAdManager", "VIVO" to "VivoAdManager", "HC" to "NoahSdk", "UMENG" to "UMUnionSdk")[union]!!

    @Test
    fun eachNetworkWinsTheFormatsItServesAndTheOthersHearTheirLoss() {
        // These are the adapters the SDK actually registered at startup, which must include all
        // five networks.
        val started = MixAdSdk.with(host).sdkImpl().mediationAdapterManager.mediationAdapters.map { it.adUnionProvider }
        assertTrue(started.containsAll(networks.map { it.union }))
        // Wi-Fi is set once before the loops. The off-Wi-Fi test below never sets it.
        AdTestSupport.onWifi()
        for (network in networks) {
            for (pid in network.formats) {
                // Resetting before every case keeps the previous network's 900 from competing.
                AdTestSupport.resetNetworks()
                // GroMore's own networks would bid the same price through the same stand-ins.
                TTAdSdk.loadError = CSJAdError(40001, "no fill")
                network.bid()
                ShadowLog.clear()
                val events = AdTestSupport.loadAndShow(host, pid)
                val case = "${network.union} $pid"
                assertEquals(case, network.union, events.loaded?.union)
                assertEquals(case, AdTestSupport.SHOWN[pid], events.names)
                assertTrue(case, logged(tag(network.union), network.win))
                // Losers are the other networks that also serve pid, compared by identity.
                for (loser in networks.filter { it !== network && pid in it.formats }) {
                    assertTrue("$case: ${loser.union}", logged(tag(loser.union), loser.loss))
                }
            }
        }
    }

    @Test
    fun offWifiMsAndHcLoadNoRewardedVideo() {
        // With no Wi-Fi, Ms and HC bid 900 yet MENTA wins, so neither of them supplied a rewarded
        // video.
        AdSdk.ecpm = 900
        NoahSdk.price = 900.0
        val events = AdTestSupport.loadAndShow(host, "rvideo_all")
        assertEquals("MENTA", events.loaded?.union)
        assertEquals(AdTestSupport.SHOWN["rvideo_all"], events.names)
    }

    @Test
    fun privacyModeTurnsPersonalizedMentaAdsOffAndAFailedMsStartIsRetried() {
        // The app runs the ad SDK in privacy mode (AdSdkDelegate).
        assertEquals(false, VlionSDk.personalized)

        val sdk = MixAdSdk.with(host)
        // The running SDK is destroyed before init is called again with a config that holds only
        // MS.
        sdk.sdkImpl().destroy()
        val config = MixAdConfig.builder().addAdapter("MS", MsMediationAdapter::class.java).build()
        // The init error makes the MS adapter fail to start, so the callback reports exactly MS.
        AdSdk.initError = IllegalStateException("no network")
        var failed: Set<String>? = null
        sdk.init(config, object : MixAdSdk.InitCallback {
            override fun onInitSuccess(version: String, count: Int) {}
            override fun onInitFailed(failedSet: Set<String>) { failed = failedSet }
        })
        AppTestSupport.idleUntil({ failed != null }, 3000)
        assertEquals(setOf("MS"), failed)
        // With the error cleared, a second init without a callback should bring the MS adapter up
        // within 3000 ms.
        AdSdk.initError = null
        sdk.init(config, null)
        assertTrue(AppTestSupport.idleUntil({ sdk.sdkImpl().mediationAdapterManager.mediationAdapters.any { it.adUnionProvider == "MS" } }, 3000))
    }

    companion object {
        /**
         * These are the four positions that SHOWN describes and that loadAndShow handles.
         */
        private val FORMATS = listOf("splash", "activity_inter", "rvideo_all", "reader_feeds")
    }
}

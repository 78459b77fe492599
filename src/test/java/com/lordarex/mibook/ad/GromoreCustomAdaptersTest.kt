/*
 * Each case sets a device maker, restarts the ads and runs startAsThirdPartyInitializer so that
 * the maker's adapters register. It then raises one network's price, loads and shows a position,
 * and checks the listener's events and the log. The ad must arrive through the GM union. ShadowLog
 * is cleared after setup, so only lines written during load and show are searched. The cases run
 * in order inside one test method, so start resets the state between them, and the first failed
 * assertion stops the cases after it.
 */
package com.lordarex.mibook.ad

import androidx.fragment.app.FragmentActivity
import cn.vlion.ad.inland.core.init.VlionSDk
import com.domob.sdk.platform.DMAdSdk
import com.heytap.msp.mobad.api.MobAdManager
import com.huawei.hms.ads.HwAds
import com.noah.api.NoahSdk
import com.vivo.mobilead.manager.VivoAdManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

/**
 * GroMore's custom networks, reached through the GM slots of the positions: in each case one
 * network bids above the others in GroMore, its ad is shown or bound, and a network that lost to it
 * there hears its loss.
 */
@RunWith(RobolectricTestRunner::class)
class GromoreCustomAdaptersTest {
    private lateinit var host: FragmentActivity

    /**
     * maker goes to ShadowBuild, bid runs after the SDK has started, and winLog and lossLog are
     * substrings searched in the log. Native cases leave lossLog null.
     */
    private class Case(val maker: String, val bid: () -> Unit, val winLog: String, val lossLog: String? = null)

    /** Starts the ads on a Wi-Fi device of maker with the case's bid. */
    private fun start(case: Case) {
        ShadowBuild.setManufacturer(case.maker)
        AdTestSupport.restartAds()
        AdTestSupport.onWifi()
        /**
         * The set of networks that failed to start is not checked here.
         */
        AdTestSupport.startAsThirdPartyInitializer()
        /**
         * The bid is applied after init and just before the host activity is built and the ad is
         * loaded.
         */
        case.bid()
        /**
         * Clearing the log here keeps startup lines from matching the win or loss text.
         */
        ShadowLog.clear()
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Searches the messages under every tag for the substring.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    @After
    fun tearDown() {
        AdTestSupport.resetNetworks()
    }

    @Test
    fun theNetworkBiddingHighestInGroMoreShowsItsAdAndTheLoserHearsItsLoss() {
        // In the activity_inter case two networks bid, 900 against 100, so the higher one wins and
        // the lower one logs its loss.
        val cases = listOf(
            "rvideo_all" to Case("Google", { DMAdSdk.price = 900 }, "dm reward biddingSuccess", "hc rewarded clientBiddingFail pid:rvideo_allwinEcpm:900"),
            "rvideo_all" to Case("Google", { VlionSDk.price = 900.0 }, "menta rewarded biddingSuccess ecpm:900.0", "dm reward biddingFail pid:rvideo_all winEcpm:900"),
            "rvideo_all" to Case("HUAWEI", { HwAds.price = 9f }, "Reporting URL: https://hms-ads.example/win?price=8.99&cur=CNY", "hc rewarded clientBiddingFail"),
            "activity_inter" to Case("Google", { NoahSdk.price = 900.0; VlionSDk.price = 100.0 }, "hc interstitial biddingSuccess ecpm:900", "menta interstitial clientBiddingFail pid:activity_interwinEcpm:900"),
            "splash" to Case("vivo", { VivoAdManager.price = 900 }, "Vivo appopen biddingSuccess ecpm:900", "hc splash biddingFail pid:splash winEcpm:900"),
            "splash" to Case("HUAWEI", { HwAds.price = 9f }, "Reporting URL: https://hms-ads.example/win?price=8.99&cur=CNY&cp=100", "hc splash biddingFail pid:splash"),
        )
        for ((pid, case) in cases) {
            start(case)
            val events = AdTestSupport.loadAndShow(host, pid)
            // Passing winLog as the message shows which case failed.
            assertEquals(case.winLog, AdTestSupport.SHOWN[pid], events.names)
            assertEquals("GM", events.loaded?.union)
            assertTrue(case.winLog, logged(case.winLog))
            // Every case in this list sets a lossLog, so the !! holds.
            assertTrue(case.lossLog, logged(case.lossLog!!))
        }
    }

    @Test
    fun aCustomNativeAdBindsToThePagesViewsAndReportsItsShowAndClick() {
        // Native cases check only the win line and the events, with no loser.
        val cases = listOf(
            Case("Google", { NoahSdk.price = 900.0 }, "hc native clientBiddingSuccess ecpm:900.0"),
            Case("Google", { VlionSDk.price = 900.0 }, "menta native biddingSuccess ecpm:900.0"),
            Case("Google", { MobAdManager.ecpm = 900 }, "oppo native biddingSuccess ecpm:900"),
            Case("Google", { VivoAdManager.price = 900 }, "Vivo native biddingSuccess ecpm:900"),
            Case("HUAWEI", { HwAds.price = 9f }, "hw native reported pid:reader_feeds"),
        )
        for (case in cases) {
            start(case)
            val events = AdTestSupport.loadAndShow(host, "reader_feeds")
            assertEquals(case.winLog, AdTestSupport.SHOWN["reader_feeds"], events.names)
            assertEquals("GM", events.loaded?.union)
            assertTrue(case.winLog, logged(case.winLog))
        }
    }
}

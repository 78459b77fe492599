/*
 * Follows one flow from start to finish. ToBid is enabled through the served options and started
 * from the home screen, then its Huawei banner fills a reader-feed page ad, wins and later loses.
 * Starts are counted from the "HwAdapterProxy init success" log. Bid results come from the
 * WindMill tag's lines for channel 43, and both counts cover the whole test. The server is started
 * in the field initializer, so it runs before the test body and stops in tearDown.
 */
package com.lordarex.mibook.ad

import android.view.ViewGroup
import android.widget.FrameLayout
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.ad.view.MixPageAdView
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mixad.sdk.view.AdViewHolder
import com.lordarex.stubserver.StubApiServer
import com.noah.api.NoahSdk
import com.velrilio.sdk.WindMillAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ToBidTest {
    private val server: StubApiServer = AppTestSupport.startServer()

    @After
    fun tearDown() {
        AdTestSupport.resetNetworks()
        server.stop()
    }

    /**
     * Counts exact matches, so a changed message would read as zero starts.
     */
    private fun proxyStarts() = ShadowLog.getLogs().count { it.msg == "HwAdapterProxy init success" }

    /** What HwAdapterProxy.notifyBiddingResult hands ToBid for Huawei (channel 43). */
    private fun bidResults() = ShadowLog.getLogsForTag("WindMill").map { it.msg }.filter { it.startsWith("channel 43") }

    @Test
    fun theHomeScreenStartsToBidOnceAndItsHuaweiBannerFillsAPageAdAndHearsItsWinAndLoss() {
        // Flips initialToBidSDk in the served options before the ads restart, so the option
        // manager can read it as true.
        server.setData("options", server.data("options").toString().replace("\"initialToBidSDk\":false", "\"initialToBidSDk\":true"))
        AdTestSupport.restartAds()
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        assertTrue(AppTestSupport.idleUntil({ AppProvider.getMiOptionManager().getOptions().initialToBidSDk }, 5000))
        // The call is made twice. The later check for one start shows that the SDK starts only
        // once.
        home.viewModel.initialToBidSdk(home)
        home.viewModel.initialToBidSdk(home)
        assertTrue(AppTestSupport.idleUntil({ proxyStarts() > 0 }, 5000))

        // The ToBid adapter, which ThirdPartyInitializer registers, starts the same SDK.
        AdTestSupport.startAsThirdPartyInitializer()
        // Still one start after the ThirdPartyInitializer path, so the ToBid adapter reuses the
        // SDK that is already running.
        assertEquals(1, proxyStarts())
        WindMillAd.ecpm = 900
        val events = AdTestSupport.Events()
        val page = MixPageAdView(home, "reader_feeds")
        page.setListener(events)
        page.loadAd()
        AdTestSupport.passUntil { page.isReady() }
        // The banner is bound into a view attached to the activity's content so it can display;
        // the test then clicks the first child of the banner's own first child.
        val adView = FrameLayout(home).also { home.findViewById<ViewGroup>(android.R.id.content)!!.addView(it) }
        page.bindLinkAd(adView, page.takeWinAdList()!!.single(), AdViewHolder(adView))
        AdTestSupport.passUntil { "displayed" in events.names }
        ((adView.getChildAt(0) as ViewGroup).getChildAt(0)).performClick()
        AdTestSupport.pass()
        assertEquals("TOBID", events.loaded?.union)
        assertEquals(listOf("loaded", "displayed", "clicked"), events.names)

        // Outbid by GroMore (its HC network), the banner hears its loss at that price.
        NoahSdk.price = 1000.0
        // GroMore's HC network bids 1000, above ToBid's 900. The first banner's win is logged at
        // 900, and its loss carries the winning price of 1000.
        val next = MixPageAdView(home, "reader_feeds").apply { loadAd() }
        AdTestSupport.passUntil { next.isReady() }
        assertEquals(listOf("channel 43 win {winEcpm=900}", "channel 43 loss {winEcpm=1000}"), bidResults())
    }
}

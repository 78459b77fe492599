/*
 * Checks how the ad mediation picks, waits on, bids between and pauses networks for the splash and
 * reader-feed positions. The network stubs are steered through static switches:
 * VlionSDk.loadError, answerDelayMs and price for MENTA, and PtgAdSdk.ecpm for PTG. Ads restart
 * before each test and the stubs are reset after it, so a switch set in one test does not reach
 * the next. Time moves only through AdTestSupport.pass. Results are read from the Events listener
 * and from counted log lines.
 */
package com.lordarex.mibook.ad

import cn.vlion.ad.inland.core.config.VlionAdError
import cn.vlion.ad.inland.core.init.VlionSDk
import com.lordarex.mibook.ad.view.MixPageAdView
import com.lordarex.mixad.mediation.ads.MixAppOpenAd
import com.ptg.adsdk.lib.PtgAdSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The splash position has the waterfall MENTA (300) then PTG (200); the reader's feeds bid.
 */
@RunWith(RobolectricTestRunner::class)
class MediationStrategyTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = AdTestSupport.Events()

    @Before
    fun setUp() {
        AdTestSupport.restartAds()
    }

    @After
    fun tearDown() {
        AdTestSupport.resetNetworks()
    }

    /**
     * Each call attaches the shared events listener again. The released-position test instead
     * calls getOrCreate directly with a listener of its own.
     */
    private fun splash(): MixAppOpenAd = MixAppOpenAd.getOrCreate(app, "splash").apply { setListener(events) }

    /**
     * Matches any log line that contains the text, not only exact ones. ShadowLog keeps lines for
     * the whole test, so counts add up across loads.
     */
    private fun logged(text: String): Int = ShadowLog.getLogs().count { it.msg.contains(text) }

    @Test
    fun aFailingFirstNetworkFallsToTheNextOne() {
        // MENTA answers with no fill, so the waterfall moves on to PTG and the listener hears just
        // one "loaded".
        VlionSDk.loadError = VlionAdError(40001, "no fill")
        splash().load()
        AdTestSupport.pass()
        assertEquals(listOf("loaded"), events.names)
        assertEquals("PTG", events.loaded?.union)
    }

    @Test
    fun aNetworkThatDoesNotAnswerInTimeIsPassedOver() {
        // MENTA stays silent for 10 s. Nothing has loaded after 4 s, but PTG has loaded by 6 s, so
        // MENTA's wait runs out somewhere between the two.
        VlionSDk.answerDelayMs = 10_000
        splash().load()
        AdTestSupport.pass(4_000)
        assertEquals(emptyList<String>(), events.names)
        AdTestSupport.pass(2_000)
        assertEquals("PTG", events.loaded?.union)
    }

    @Test
    fun theHighestBidWinsAndTheLoserIsTold() {
        // Bids are ranked by price: PTG's 260 beats MENTA's 120. The winner records 120 and MENTA
        // as the highest losing bid, and MENTA logs its loss exactly once.
        VlionSDk.price = 120.0
        PtgAdSdk.ecpm = 260
        val pageAdView = MixPageAdView(app, "reader_feeds")
        pageAdView.setListener(events)
        pageAdView.loadAd()
        AdTestSupport.passUntil { pageAdView.isReady() }
        val winner = pageAdView.takeWinAdList()!!.single()
        assertEquals("PTG", winner.union)
        assertEquals(260, winner.ecpm)
        assertEquals(120, winner.highestLossPrice)
        assertEquals("MENTA", winner.highestLossUnion)
        assertEquals(1, logged("Menta信息流竞败广告"))
    }

    @Test
    fun destroyingThePositionCancelsItsLoad() {
        val ad = splash()
        ad.load()
        // The position is released before any time passes, so MENTA's load never begins and no
        // event arrives.
        ad.releaseAd()
        AdTestSupport.pass()
        assertEquals(emptyList<String>(), events.names)
        assertEquals(0, logged("Menta开屏广告开始加载"))
    }

    @Test
    fun anUnshownAdOfAReleasedPositionServesTheNextOne() {
        val first = splash()
        first.load()
        AdTestSupport.pass()
        val ad = events.loaded
        // The loaded ad was never shown. After release, the next "splash" position gets that same
        // object without another MENTA load.
        first.releaseAd()

        val next = AdTestSupport.Events()
        MixAppOpenAd.getOrCreate(app, "splash").apply { setListener(next) }.load()
        AdTestSupport.pass()
        assertSame(ad, next.loaded)
        assertEquals(1, logged("Menta开屏广告开始加载"))
    }

    @Test
    fun aNetworkFailingThreeTimesInARowSitsOutAMinute() {
        VlionSDk.loadError = VlionAdError(40001, "no fill")
        val ad = splash()
        // All four loads end in PTG's ad, but MENTA is tried on only the first three; after three
        // failures in a row it is skipped.
        repeat(4) {
            ad.load()
            AdTestSupport.pass()
        }
        assertEquals(3, logged("Menta开屏广告开始加载"))
        assertEquals(4, events.names.count { it == "loaded" })

        // Once 60 s have passed, MENTA is tried again, which makes its fourth start.
        AdTestSupport.pass(60_000)
        ad.load()
        AdTestSupport.pass()
        assertEquals(4, logged("Menta开屏广告开始加载"))
        assertTrue(events.names.all { it == "loaded" })
    }
}

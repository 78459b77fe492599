/*
 * Drives the interstitial and native page positions directly rather than through loadAndShow,
 * after restartAds has left every network at its neutral values. With no bid set, the interstitial
 * is expected from the PTG union, and the page ad's events are checked in order after it is bound
 * and clicked.
 */
package com.lordarex.mibook.ad

import android.widget.FrameLayout
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.ad.view.MixPageAdView
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mixad.mediation.ads.MixInterstitialAd
import com.lordarex.mixad.sdk.view.AdViewHolder
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialAndNativeAdTest {
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
        AdTestSupport.restartAds()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun anInterstitialLoadsThroughItsFirstNetworkAndShows() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        val events = AdTestSupport.Events()
        val interstitial = MixInterstitialAd.getOrCreate(home, "activity_inter")
        interstitial.setListener(events)
        interstitial.load()
        // A single 100 ms pass is enough for this load, as the next line asserts.
        AdTestSupport.pass()
        assertTrue(interstitial.isReady())
        // PTG wins even though no network was given a price here.
        assertEquals("PTG", events.loaded?.union)

        interstitial.show(home)
        AdTestSupport.pass()
        assertEquals(listOf("loaded", "displayed", "hidden"), events.names)
    }

    @Test
    fun aPageAdLoadsAndBindsToTheReadersViews() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        val events = AdTestSupport.Events()
        val pageAdView = MixPageAdView(home, "reader_feeds")
        pageAdView.setListener(events)
        pageAdView.loadAd()
        assertTrue(AdTestSupport.passUntil { pageAdView.isReady() })
        // The !! and single() calls throw unless exactly one winning ad is available.
        val ad = pageAdView.takeWinAdList()!!.single()

        val container = FrameLayout(home)
        val adView = FrameLayout(home).also { container.addView(it) }
        // Here the container passed is adView's parent, while the holder wraps adView itself.
        pageAdView.bindLinkAd(container, ad, AdViewHolder(adView))
        AdTestSupport.pass()
        adView.performClick()
        AdTestSupport.pass()
        // No hidden event is expected for a page ad, unlike SHOWN's full-screen formats.
        assertEquals(listOf("loaded", "displayed", "clicked"), events.names)
    }
}

/*
 * Checks the app-open ad on HomepageActivity against the stub API server. The tests cover the
 * splash on a cold start, a start where six networks are set to fail, the restart screen after a
 * long stay in the background, no ad after a short stay, and no ad at all for a VIP account. setUp
 * starts the server before restartAds, so the ad SDK comes up fresh for each test. tearDown zeroes
 * the networks' fields before it stops the server.
 */
package com.lordarex.mibook.ad

import android.view.View
import android.view.ViewGroup
import cn.vlion.ad.inland.core.config.VlionAdError
import cn.vlion.ad.inland.core.init.VlionSDk
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.appopen.activity.AppOpenRestartActivity
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.stubserver.StubApiServer
import com.meishu.sdk.core.AdSdk
import com.meishu.sdk.core.utils.AdErrorInfo
import com.noah.api.AdError as NoahAdError
import com.noah.api.NoahSdk
import com.umeng.union.UMUnionSdk
import com.ptg.adsdk.lib.PtgAdSdk
import com.ptg.adsdk.lib.model.AdError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
        AdTestSupport.restartAds()
    }

    @After
    fun tearDown() {
        AdTestSupport.resetNetworks()
        server.stop()
    }

    /**
     * The !! throws if the home layout has no splash_container.
     */
    private fun ActivityController<HomepageActivity>.splash(): ViewGroup = get().findViewById<ViewGroup>(R.id.splash_container)!!

    @Test
    fun theSplashAdShowsOverTheLauncherThenTheHomeScreen() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).create()
        // Right after create, the splash container is already visible, before start or resume.
        assertEquals(View.VISIBLE, home.splash().visibility)
        // passWatching runs queued work for 1000 ms. A most of 1 means exactly one ad view
        // appeared in the container during that time.
        assertEquals(1, AdTestSupport.passWatching(home.splash()))
        home.start().resume().visible()
        // Once the activity is started and resumed, the splash container is hidden.
        assertEquals(View.GONE, home.splash().visibility)
        AppTestSupport.idleUntilSettled(home.get().window.decorView, 5000)
        // The check waits for the home screen to settle and then looks for a home tab's text among
        // the visible texts.
        assertTrue(AppTestSupport.visibleTexts(home.get().window.decorView).contains("书城"))
    }

    @Test
    fun aFailedLoadGoesStraightToTheHomeScreen() {
        // Load errors are set on six networks before the activity is created, so the splash
        // request gets no ad. The container never gains a child and ends hidden.
        VlionSDk.loadError = VlionAdError(40001, "no fill")
        PtgAdSdk.loadError = AdError(20001, "no fill")
        TTAdSdk.loadError = CSJAdError(40001, "no fill")
        AdSdk.loadError = AdErrorInfo(40001, "no fill")
        NoahSdk.loadError = NoahAdError(40001, "no fill")
        UMUnionSdk.loadError = "no fill"
        val home = Robolectric.buildActivity(HomepageActivity::class.java).create()
        assertEquals(View.VISIBLE, home.splash().visibility)
        assertEquals(0, AdTestSupport.passWatching(home.splash()))
        assertEquals(View.GONE, home.splash().visibility)
    }

    @Test
    fun comingBackAfterTheIntervalShowsTheAdInTheRestartScreen() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup()
        // The default 100 ms lets the work posted by setup run before the activity goes to the
        // background.
        AdTestSupport.pass()
        home.pause().stop()
        // 31 s in the background leads to the restart screen here, while 5 s in the next test does
        // not, so the app's interval lies between the two.
        AdTestSupport.pass(31_000)
        home.start().resume()
        // nextStartedActivity removes and returns the first recorded intent, or null if nothing
        // was started.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AppOpenRestartActivity::class.java.name, started.component?.className)

        // The restart activity is built from the very intent that was recorded, so whatever that
        // intent carries reaches it.
        val restart = Robolectric.buildActivity(AppOpenRestartActivity::class.java, started).create()
        // The first child of the content view is taken as the ad's container.
        val container = restart.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals(1, AdTestSupport.passWatching(container))
        // Within the watched second, the ad is shown and the restart activity finishes itself.
        assertTrue(restart.get().isFinishing)
    }

    @Test
    fun aShortTripToTheBackgroundShowsNoAd() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup()
        AdTestSupport.pass()
        home.pause().stop()
        AdTestSupport.pass(5_000)
        home.start().resume()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aVipAccountGetsNoAppOpenAdAtStartOrOnComingBack() {
        // A copy of the stub's account list is edited and then written back with setData, which
        // marks the test account as VIP.
        val accounts = server.data("accounts").deepCopy().asJsonArray
        accounts.map { it.asJsonObject }.first { it["uid"].asString == "13800138000" }.addProperty("vip", true)
        server.setData("accounts", accounts.toString())
        AppTestSupport.signInByPhone("13800138000")
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup()
        AdTestSupport.pass()
        // Opening the profile tab makes the app fetch the account, and the wait below ensures the
        // VIP flag is known before the activity goes to the background.
        AppTestSupport.tap(home.get(), "我的")
        AppTestSupport.idleUntil({ AppProvider.getUserManager().isVipUser() }, 3000)
        home.pause().stop()
        AdTestSupport.pass(31_000)
        home.start().resume()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // A second cold start hides the splash container at create, so no splash is attempted.
        val again = Robolectric.buildActivity(HomepageActivity::class.java).create()
        assertEquals(View.GONE, again.splash().visibility)
    }
}

/*
 * Robolectric tests that open the home activity, tap the "福利" tab to reach the mission fragment,
 * and drive its web page through the JavaScript bridge the fragment registers on its WebView. Each
 * test starts a stub API server first, and its base URL is what the page loads, what login and
 * share results contain, and what reloads go back to. Bridge calls are made directly on the
 * registered object, because the page's script is not run. Results are read from Robolectric
 * shadows: logs, toasts, shown dialogs, started intents and the WebView's reload and goBack
 * counters.
 */
package com.lordarex.mibook.mvvm.ui.fragment

import android.content.Intent
import android.net.Uri
import cn.vlion.ad.inland.core.config.VlionAdError
import cn.vlion.ad.inland.core.init.VlionSDk
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.ad.AdTestSupport
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.account.activity.WechatLoginActivity
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.homepage.fragment.MissionCenterFragment
import com.lordarex.stubserver.StubApiServer
import com.ptg.adsdk.lib.PtgAdSdk
import com.ptg.adsdk.lib.model.AdError
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MissionCenterTest {
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        // Runs before the server stops; the video test sets static loadError fields on three ad
        // SDKs, and those fields outlive a single test.
        AdTestSupport.resetNetworks()
        server.stop()
    }

    /**
     * setup() takes the activity through create, start and resume. The fragment is then looked up
     * by the tag "nav_3", so if tapping the tab attached no such fragment, the cast of null fails
     * and the test stops here.
     */
    private fun missionTab(): Pair<HomepageActivity, MissionCenterFragment> {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        AppTestSupport.tap(home, "福利")
        return home to home.supportFragmentManager.findFragmentByTag("nav_3") as MissionCenterFragment
    }

    /**
     * Returns the object the fragment registered under BRIDGE_NAME, as held by the WebView shadow,
     * so each test calls the same methods the page script would call as "mibook.…".
     */
    private fun MissionCenterFragment.bridge() = shadowOf(webView).getJavascriptInterface(WebViewFragment.BRIDGE_NAME) as WebViewFragment.JsBridge

    @Test
    fun theTabLoadsTheMissionPageOfTheApiHostWhichCallsTheBridge() {
        val (_, mission) = missionTab()
        val url = server.baseUrl + "mission/center"
        assertEquals(url, shadowOf(mission.webView).lastLoadedUrl)
        // Fetches the page from the stub server with OkHttp, because Robolectric's WebView does
        // not download or run it; use closes the response.
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(page.contains("mibook.onEvent(") && page.contains("mibook.showBonusDialog(") && page.contains("mibook.playRewardVideoAd("))
    }

    @Test
    fun bridgeCallsReachTheFragment() {
        val (home, mission) = missionTab()
        val bridge = mission.bridge()
        // Clears earlier log lines so that the check below can only match this call.
        ShadowLog.clear()
        bridge.onEvent("mission", "checkin")
        // The two arguments are joined with "-": ("mission", "checkin") gives "event event:
        // mission-checkin" under the tag "mibook".
        assertTrue(ShadowLog.getLogsForTag("mibook").any { it.msg == "event event: mission-checkin" })

        // An amount of 20 with an extra of 5 gives a dialog reading "+20 金币\n额外奖励 +5 金币".
        bridge.showBonusDialog(20, "", 3, 5)
        assertNotNull(AppTestSupport.shownDialogWith("+20 金币\n额外奖励 +5 金币"))
        // With all numbers 0, the text argument is expected as a toast.
        bridge.showBonusDialog(0, "今日已签到", 0, 0)
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast())

        bridge.rewardDetail("签到奖励", "连续签到7天额外奖励100金币")
        assertNotNull(AppTestSupport.shownDialogWith("连续签到7天额外奖励100金币"))

        bridge.marketRate()
        assertEquals(Uri.parse("market://details?id=com.lordarex.mibook"), shadowOf(home).nextStartedActivity.data)
        bridge.shareClick()
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share intent is wrapped in a chooser, so the text to send sits in the inner intent
        // under EXTRA_INTENT.
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("米读书 " + server.baseUrl + "mission/center", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theBridgeSignsInOnTheScreenOrAtOnceAndReloadsThePage() {
        val (home, mission) = missionTab()
        mission.bridge().loginClick()
        // The first login call only opens the WeChat login screen, so the account must still be
        // signed out afterwards.
        assertEquals(WechatLoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertFalse(AppProvider.getAccountManager().isSignedIn())

        mission.bridge().loginClickV2(true)
        // Signing in completes asynchronously, so the test idles until the account reports signed
        // in or 2000 runs out; the stub server then gives uid "wx10001".
        AppTestSupport.idleUntil({ AppProvider.getAccountManager().isSignedIn() }, 2000)
        assertEquals("wx10001", AppProvider.getAccountManager().getUid())
        assertTrue(shadowOf(mission.webView).reloadInvocations > 0)
    }

    @Test
    fun theBridgesBackGoesBackInThePageThenLeavesTheTab() {
        val (home, mission) = missionTab()
        // While the page can go back, the bridge's back goes back once inside the WebView and the
        // mission tab stays visible; once it can't, the home returns to the "nav_0" tab.
        shadowOf(mission.webView).setCanGoBack(true)
        mission.bridge().onBackClick()
        assertEquals(1, shadowOf(mission.webView).goBackInvocations)
        assertEquals("nav_3", AppTestSupport.visibleTab(home)?.tag)
        shadowOf(mission.webView).setCanGoBack(false)
        mission.bridge().onBackClick()
        assertEquals("nav_0", AppTestSupport.visibleTab(home)?.tag)
    }

    @Test
    fun theBridgesVideoPlaysThroughTheAdCoreAndReloadsThePageOnItsReward() {
        AdTestSupport.restartAds()
        val (_, mission) = missionTab()
        val page = shadowOf(mission.webView)
        // Takes a baseline because loading the tab may already have reloaded the page; only the
        // change from it is checked.
        val reloads = page.reloadInvocations
        mission.bridge().playRewardVideoAd()
        // The stub SDKs answer by posting to the main looper, so time has to pass before the
        // reward arrives and triggers exactly one reload.
        AdTestSupport.pass()
        assertEquals(reloads + 1, page.reloadInvocations)

        // All three networks now fail loads with a "no fill" error, so the second video has
        // nothing to play.
        VlionSDk.loadError = VlionAdError(40001, "no fill")
        PtgAdSdk.loadError = AdError(20001, "no fill")
        TTAdSdk.loadError = CSJAdError(40001, "no fill")
        mission.bridge().playCallbackRewardVideoAd("mission", "rvideo_all", 50, "金币", "")
        // Waits longer than the first pass, so that every failing network has answered before the
        // toast is read.
        AdTestSupport.pass(6000)
        assertEquals("视频还没准备好，请稍后再试", ShadowToast.getTextOfLatestToast())
        // No reward means no further reload: the count stays at the value after the first video.
        assertEquals(reloads + 1, page.reloadInvocations)
    }
}

/*
 * Robolectric tests that drive HomepageActivity against a StubApiServer that setUp starts and
 * tearDown stops around every test. They check the bottom bar, back handling, tab extras and deep
 * links, the upgrade check, mission loading, gray mode, the low-storage dialog and the reading
 * reward. Each test starts the activity through AppTestSupport.startHome and inspects it with
 * AppTestSupport helpers for visible texts, the visible tab fragment and shown dialogs. View-model
 * flows are watched with record, which only sees values emitted after it is called, so it must be
 * called before the taps or intents under test.
 */
package com.lordarex.mibook.mvvm.homepage

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.common.manager.AppConfigManager
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.di.manager.MiOptions
import com.lordarex.mibook.mvvm.base.MiWebViewActivity
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.homepage.fragment.BookShelfMainFragment
import com.lordarex.mibook.mvvm.homepage.fragment.YWBookMallMainFragment
import com.lordarex.stubserver.StubApiServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomepageActivityTest {
    /**
     * The server's canned answers can be changed per test with setData, as the upgrade tests do.
     */
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Collects the flow into a list on the activity's lifecycleScope and returns that same list,
     * which keeps growing as later values arrive; the idleUntil call, whose condition is already
     * true and whose wait is zero, lets the launched collector start before the caller acts.
     */
    private fun <T> HomepageActivity.record(flow: Flow<T>): MutableList<T> {
        val values = mutableListOf<T>()
        lifecycleScope.launch { flow.collect { values.add(it) } }
        AppTestSupport.idleUntil({ true }, 0)
        return values
    }

    @Test
    fun startsOnTheBookMallWithTheBottomBar() {
        val activity = AppTestSupport.startHome()
        val texts = AppTestSupport.visibleTexts(activity.window.decorView)
        // All five bottom-bar titles must be on screen, and the first tab, the book mall, is the
        // one shown.
        assertTrue(texts.containsAll(listOf("书城", "榜单", "书架", "福利", "我的")))
        assertTrue(AppTestSupport.visibleTab(activity) is YWBookMallMainFragment)
        assertEquals("nav_0", AppTestSupport.visibleTab(activity)?.tag)
        // Expects this first start to be the only launch the app state manager has counted.
        assertEquals(1, CommonProvider.getAppStateManager().getLaunchCount())
    }

    @Test
    fun tappingATabShowsItsFragmentAndReTappingPostsItsEvent() {
        val activity = AppTestSupport.startHome()
        // Tabs are tapped from last to first, so index i maps to tag nav_(4 - i): the title at i =
        // 0 gives nav_4 and the one at i = 4 gives nav_0, which leaves the mall tab showing before
        // the recorders start.
        listOf("我的", "福利", "书架", "榜单", "书城").forEachIndexed { i, title ->
            AppTestSupport.tap(activity, title)
            assertEquals("nav_${4 - i}", AppTestSupport.visibleTab(activity)?.tag)
        }
        // Recording starts only now, so the tab switches above add nothing to either list.
        val mallActions = activity.record(activity.viewModel.bookmallAction)
        val shelfActions = activity.record(activity.viewModel.bookshelfAction)
        // Re-tapping the shown mall tab emits 0 on bookmallAction; the first shelf tap only
        // switches tabs and the second, a re-tap, emits 0 on bookshelfAction, so each list ends
        // with exactly one value.
        AppTestSupport.tap(activity, "书城")
        AppTestSupport.tap(activity, "书架")
        AppTestSupport.tap(activity, "书架")
        assertEquals(listOf(0), mallActions)
        assertEquals(listOf(0), shelfActions)
        assertTrue(AppTestSupport.visibleTab(activity) is BookShelfMainFragment)
    }

    @Test
    fun backReturnsToTheMallThenAsksOnceMoreThenMovesTheTaskBack() {
        val activity = AppTestSupport.startHome()
        AppTestSupport.tap(activity, "福利")
        // From any tab but the mall, back first returns to the mall tab instead of leaving.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("nav_0", AppTestSupport.visibleTab(activity)?.tag)
        assertFalse(shadowOf(activity).isTaskMovedToBack)

        // On the mall tab the first press only shows the press-again toast; the next press moves
        // the task to the back rather than finishing the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun routesTabExtrasAndDeepLinks() {
        // The intent_tab extra picks the starting tab: 4 selects the fragment tagged nav_4.
        val activity = AppTestSupport.startHome(Intent(RuntimeEnvironment.getApplication(), HomepageActivity::class.java).putExtra("intent_tab", 4))
        assertEquals("nav_4", AppTestSupport.visibleTab(activity)?.tag)
        val tids = activity.record(activity.viewModel.bookmallTid)

        // tab=2 selects nav_2 and tid=5 is emitted on bookmallTid; the test waits up to two
        // seconds for the tid to arrive.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?tab=2&tid=5")))
        AppTestSupport.idleUntil({ tids.isNotEmpty() }, 2000)
        assertEquals("nav_2", AppTestSupport.visibleTab(activity)?.tag)
        assertEquals(listOf(5), tids)
        // A link whose numbers don't read as numbers is ignored.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?tab=mall&tid=x")))
        assertEquals("nav_2", AppTestSupport.visibleTab(activity)?.tag)
        assertEquals(listOf(5), tids)

        // A url parameter is decoded and opened in MiWebViewActivity, passed under INTENT_URL.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?url=" + Uri.encode("https://ty.appservice.example/help"))))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MiWebViewActivity::class.java.name, started.component?.className)
        assertEquals("https://ty.appservice.example/help", started.getStringExtra(MiWebViewActivity.INTENT_URL))

        // A deeplink parameter starts a new activity whose data is the decoded inner link.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?deeplink=" + Uri.encode("mibook://open?tab=3"))))
        assertEquals(Uri.parse("mibook://open?tab=3"), shadowOf(activity).nextStartedActivity.data)

        // A url with a scheme other than http or https is refused with a toast;
        // nextStartedActivity removes each intent it returns, so null here means nothing was
        // started after the previous check.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?url=" + Uri.encode("sslocal://detail"))))
        assertEquals("不支持的类型", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun offersANewerVersionAndTellsAManualCheckWhenThereIsNone() {
        val activity = AppTestSupport.startHome()
        // With the server's default upgrade data a newer version is offered in a dialog as soon as
        // the home starts.
        assertNotNull(AppTestSupport.shownDialogWith("发现新版本 1.1.0"))

        // Once the server answers versionCode 1, a silent check (false) shows no toast, while a
        // manual check (true) tells the user the app is up to date.
        server.setData("upgrade", """{"versionCode":1,"versionName":"1.0.0"}""")
        ShadowToast.reset()
        activity.viewModel.checkUpgrade(false)
        // The condition is never true, so this runs the full second, time enough for any toast
        // from the silent check to appear.
        AppTestSupport.idleUntil({ false }, 1000)
        assertNull(ShadowToast.getTextOfLatestToast())
        activity.viewModel.checkUpgrade(true)
        AppTestSupport.idleUntil({ ShadowToast.getTextOfLatestToast() != null }, 3000)
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDisabledUpgradeAnswersWithoutAsking() {
        // With the upgrade-disabled flag stored before start, no offer dialog appears, yet a
        // manual check still answers with the up-to-date toast.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfigManager.PREFS_NAME, 0).edit()
            .putBoolean(AppConfigManager.UPGRADE_DISABLED_KEY, true).commit()
        val activity = AppTestSupport.startHome()
        assertNull(AppTestSupport.shownDialogWith("发现新版本 1.1.0"))
        activity.viewModel.checkUpgrade(true)
        AppTestSupport.idleUntil({ ShadowToast.getTextOfLatestToast() != null }, 2000)
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loadsTheActivitiesAndShowsTheMissionTipOnce() {
        val activity = AppTestSupport.startHome()
        // Start-up loads the mission manager's activity list; the stub data holds two entries.
        assertEquals(2, AppProvider.getMiMissionManager().getActivityList().size)
        AppTestSupport.tap(activity, "我的")
        // Opening the account tab shows the check-in tip toast, and it is the only toast shown.
        assertTrue(ShadowToast.showedToast("签到领金币，连签奖励翻倍"))
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun appliesGrayModeFromTheOptionsOfTheLastStart() {
        val first = AppTestSupport.startHome()
        // Options are read at start, so updating them leaves the first activity as it is; only the
        // second start renders its root on a hardware layer for gray mode.
        assertEquals(View.LAYER_TYPE_NONE, first.binding.root.layerType)
        AppProvider.getMiOptionManager().updateOptions(MiOptions(grayMode = true))
        val second = AppTestSupport.startHome()
        assertEquals(View.LAYER_TYPE_HARDWARE, second.binding.root.layerType)
    }

    @Test
    fun warnsWhenStorageRunsLow() {
        // Registers 1000 blocks with 10 free and 10 available on external storage, 1% left, which
        // must bring up the low-space dialog after start.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10)
        AppTestSupport.startHome()
        AppTestSupport.idleUntil({ AppTestSupport.shownDialogWith("剩余空间不足") != null }, 3000)
        assertNotNull(AppTestSupport.shownDialogWith("剩余空间不足"))
    }

    @Test
    fun rewardsReadingCoinsOverTenOnResume() {
        // 25 pending coins is over the threshold of ten, so the home shows the reward dialog with
        // +25 and resets the pending count to 0.
        AppProvider.getAppViewModel()!!.updateReadingRewardCoins(25)
        AppTestSupport.startHome()
        val reward = AppTestSupport.shownDialogWith("恭喜获得阅读奖励")
        assertNotNull(reward)
        assertTrue(AppTestSupport.visibleTexts(reward!!.window!!.decorView).contains("+25 金币"))
        assertEquals(0, AppProvider.getAppViewModel()!!.readingRewardCoins())
    }
}

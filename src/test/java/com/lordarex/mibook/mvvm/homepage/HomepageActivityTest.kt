package com.lordarex.mibook.mvvm.homepage

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.fragment.app.Fragment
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomepageActivityTest {
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun start(intent: Intent = Intent(RuntimeEnvironment.getApplication(), HomepageActivity::class.java)): HomepageActivity {
        val activity = Robolectric.buildActivity(HomepageActivity::class.java, intent).setup().get()
        AppTestSupport.idleUntilSettled(activity.window.decorView, 5000)
        return activity
    }

    private fun HomepageActivity.tapTab(title: String) {
        AppTestSupport.findText(window.decorView, title).performClick()
        AppTestSupport.idleUntil({ true }, 0)
    }

    private fun HomepageActivity.visibleTab(): Fragment? =
        supportFragmentManager.fragments.firstOrNull { !it.isHidden && it.tag?.startsWith("nav_") == true }

    private fun <T> HomepageActivity.record(flow: Flow<T>): MutableList<T> {
        val values = mutableListOf<T>()
        lifecycleScope.launch { flow.collect { values.add(it) } }
        AppTestSupport.idleUntil({ true }, 0)
        return values
    }

    @Test
    fun startsOnTheBookMallWithTheBottomBar() {
        val activity = start()
        val texts = AppTestSupport.visibleTexts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf("书城", "榜单", "书架", "福利", "我的")))
        assertTrue(activity.visibleTab() is YWBookMallMainFragment)
        assertEquals("nav_0", activity.visibleTab()?.tag)
        assertEquals(1, CommonProvider.getAppStateManager().getLaunchCount())
    }

    @Test
    fun tappingATabShowsItsFragmentAndReTappingPostsItsEvent() {
        val activity = start()
        listOf("我的", "福利", "书架", "榜单", "书城").forEachIndexed { i, title ->
            activity.tapTab(title)
            assertEquals("nav_${4 - i}", activity.visibleTab()?.tag)
        }
        val mallActions = activity.record(activity.viewModel.bookmallAction)
        val shelfActions = activity.record(activity.viewModel.bookshelfAction)
        activity.tapTab("书城")
        activity.tapTab("书架")
        activity.tapTab("书架")
        assertEquals(listOf(0), mallActions)
        assertEquals(listOf(0), shelfActions)
        assertTrue(activity.visibleTab() is BookShelfMainFragment)
    }

    @Test
    fun backReturnsToTheMallThenAsksOnceMoreThenMovesTheTaskBack() {
        val activity = start()
        activity.tapTab("福利")
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("nav_0", activity.visibleTab()?.tag)
        assertFalse(shadowOf(activity).isTaskMovedToBack)

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun routesTabExtrasAndDeepLinks() {
        val activity = start(Intent(RuntimeEnvironment.getApplication(), HomepageActivity::class.java).putExtra("intent_tab", 4))
        assertEquals("nav_4", activity.visibleTab()?.tag)
        val tids = activity.record(activity.viewModel.bookmallTid)

        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?tab=2&tid=5")))
        AppTestSupport.idleUntil({ tids.isNotEmpty() }, 2000)
        assertEquals("nav_2", activity.visibleTab()?.tag)
        assertEquals(listOf(5), tids)

        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?url=" + Uri.encode("https://ty.appservice.example/help"))))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MiWebViewActivity::class.java.name, started.component?.className)
        assertEquals("https://ty.appservice.example/help", started.getStringExtra(MiWebViewActivity.INTENT_URL))

        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?deeplink=" + Uri.encode("mibook://open?tab=3"))))
        assertEquals(Uri.parse("mibook://open?tab=3"), shadowOf(activity).nextStartedActivity.data)

        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?url=" + Uri.encode("sslocal://detail"))))
        assertEquals("不支持的类型", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun offersANewerVersionAndTellsAManualCheckWhenThereIsNone() {
        val activity = start()
        assertNotNull(AppTestSupport.shownDialogWith("发现新版本 1.1.0"))

        server.setData("upgrade", """{"versionCode":1,"versionName":"1.0.0"}""")
        ShadowToast.reset()
        activity.viewModel.checkUpgrade(false)
        AppTestSupport.idleUntil({ false }, 1000)
        assertNull(ShadowToast.getTextOfLatestToast())
        activity.viewModel.checkUpgrade(true)
        AppTestSupport.idleUntil({ ShadowToast.getTextOfLatestToast() != null }, 3000)
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDisabledUpgradeAnswersWithoutAsking() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfigManager.PREFS_NAME, 0).edit()
            .putBoolean(AppConfigManager.UPGRADE_DISABLED_KEY, true).commit()
        val activity = start()
        assertNull(AppTestSupport.shownDialogWith("发现新版本 1.1.0"))
        activity.viewModel.checkUpgrade(true)
        AppTestSupport.idleUntil({ ShadowToast.getTextOfLatestToast() != null }, 2000)
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loadsTheActivitiesAndShowsTheMissionTipOnce() {
        val activity = start()
        assertEquals(2, AppProvider.getMiMissionManager().getActivityList().size)
        activity.tapTab("我的")
        assertTrue(ShadowToast.showedToast("签到领金币，连签奖励翻倍"))
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun appliesGrayModeFromTheOptionsOfTheLastStart() {
        val first = start()
        assertEquals(View.LAYER_TYPE_NONE, first.binding.root.layerType)
        AppProvider.getMiOptionManager().updateOptions(MiOptions(grayMode = true))
        val second = start()
        assertEquals(View.LAYER_TYPE_HARDWARE, second.binding.root.layerType)
    }

    @Test
    fun warnsWhenStorageRunsLow() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10)
        start()
        AppTestSupport.idleUntil({ AppTestSupport.shownDialogWith("剩余空间不足") != null }, 3000)
        assertNotNull(AppTestSupport.shownDialogWith("剩余空间不足"))
    }

    @Test
    fun rewardsReadingCoinsOverTenOnResume() {
        AppProvider.getAppViewModel()!!.updateReadingRewardCoins(25)
        start()
        val reward = AppTestSupport.shownDialogWith("恭喜获得阅读奖励")
        assertNotNull(reward)
        assertTrue(AppTestSupport.visibleTexts(reward!!.window!!.decorView).contains("+25 金币"))
        assertEquals(0, AppProvider.getAppViewModel()!!.readingRewardCoins())
    }
}

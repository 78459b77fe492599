package com.lordarex.mibook.mvvm.drama

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.ad.AdTestSupport
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.abs.ChapterList
import com.lordarex.mibook.lib.model.receiver.ChapterListCallback
import com.lordarex.mibook.mvvm.drama.activity.DramaActivity
import com.lordarex.mibook.mvvm.drama.activity.DramaIntent
import com.lordarex.mibook.mvvm.drama.helper.DrawerSheetBehavior
import com.lordarex.mibook.mvvm.drama.viewholder.DramaItemViewHolder
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DramaActivityTest {
    private lateinit var server: StubApiServer
    /**
     * Filled only by `started`, so a controller built directly, such as the one without an extra
     * in the first test, is not tracked here.
     */
    private val opened = mutableListOf<ActivityController<DramaActivity>>()

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        // Skips controllers that are already destroyed, such as the one the reading-record test
        // destroys itself to save its record, so destroy is not driven twice.
        opened.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /** Opens the drama as its deep link does, from the home screen. */
    private fun open(sourceId: String = "5001"): ActivityController<DramaActivity> {
        // Each call builds a new home activity; sourceId defaults to "5001", the 40-episode drama
        // the tests expect.
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        home.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?sourceName=drama&sourceId=$sourceId")))
        return started(home)
    }

    /** Starts the player that home asked for. */
    private fun started(home: HomepageActivity): ActivityController<DramaActivity> {
        // Uses the Intent the home shadow recorded, tracks the controller for teardown, and waits
        // up to 5 s for the first item holder to be bound.
        val controller = Robolectric.buildActivity(DramaActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        opened.add(controller)
        AppTestSupport.idleUntil({ controller.get().playerManager.getCurrentHolder() != null }, 5000)
        return controller
    }

    /**
     * Fails the test with a null-pointer error if no item is bound.
     */
    private fun holder(drama: DramaActivity): DramaItemViewHolder = drama.playerManager.getCurrentHolder()!!

    private fun player(drama: DramaActivity): Player = drama.playerManager.getPlayer()!!

    /** The episode (cid) the player has. */
    private fun playing(drama: DramaActivity): String? =
        player(drama).currentMediaItem?.localConfiguration?.uri?.getQueryParameter("cid")

    /** Scrolls the list up by a page, as a swipe does, and lets the pager settle. */
    private fun swipeUp(drama: DramaActivity) {
        // Scrolls by the list's own height, so one call moves exactly one item.
        drama.binding.recyclerView.smoothScrollBy(0, drama.binding.recyclerView.height)
        AdTestSupport.pass(2000)
    }

    /** A slow drag that ends held still. */
    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // All events share one down time. Thirteen moves are sent 50 ms apart, and `part` is
        // capped at 1.0 from step 10, so the last three moves (150 ms) hold still at the target
        // before UP at 700 ms. For example, dragging y from 100 to 400 puts step 3 at 190 and
        // steps 10 to 13 at 400.
        val start = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        for (step in 1..13) {
            val part = step.coerceAtMost(10) / 10f
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 50L, MotionEvent.ACTION_MOVE,
                fromX + (toX - fromX) * part, fromY + (toY - fromY) * part, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 700, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    /** Picks the episode in the bottom sheet that the episode bar opens. */
    private fun pick(drama: DramaActivity, range: String, episode: String) {
        // The episode bar opens the bottom sheet with its range and episode lists.
        holder(drama).binding.dramaDirView.performClick()
        AdTestSupport.pass(1000)
        val sheet = drama.binding.dramaBottomSheetContent
        click(sheet.rvRanges, range)
        // Episodes are at 0-based positions, so "12" scrolls to position 11; this puts the row on
        // screen before findText looks for its text.
        sheet.rvEpisodes.scrollToPosition(episode.toInt() - 1)
        AdTestSupport.pass(500)
        click(sheet.rvEpisodes, episode)
    }

    private fun rotate(controller: ActivityController<DramaActivity>, qualifier: String) {
        // "+land" or "+port" changes only the orientation on top of the current qualifiers;
        // configurationChange() then hands the new configuration to this controller's activity.
        RuntimeEnvironment.setQualifiers(qualifier)
        controller.configurationChange()
        AdTestSupport.pass(500)
    }

    private fun click(root: View, text: String) {
        // Climbs from the text to the nearest ancestor with a click listener, since the text view
        // itself may not be clickable; the cast fails if the root is reached without one.
        var view: View = AppTestSupport.findText(root, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        AdTestSupport.pass(1000)
    }

    @Test
    fun aDramaOpensFromItsLinkAndStartsItsFirstEpisode() {
        val drama = open().get()
        // The 5001 drama has 40 episodes, and the first item is bound at position 0.
        assertEquals(40, drama.adapterHelper.getItemCount())
        assertEquals(0, holder(drama).bindingAdapterPosition)
        val item = player(drama).currentMediaItem!!.localConfiguration!!
        // Episode 1's media URI is the API URL for source 5001 and chapter "1". Its cache key
        // joins the same two values with an underscore.
        assertEquals(RetrofitManager.getInstance().getApiUrl("5001", "1"), item.uri.toString())
        assertEquals("5001_1", item.customCacheKey)
        assertTrue(player(drama).playWhenReady)
        assertEquals("第1集", drama.binding.portraitTitle.text.toString())
        assertTrue(AppTestSupport.visibleTexts(holder(drama).itemView).containsAll(listOf(
            "重生之逆袭千金", "第1集 | 被陷害的千金重回十八岁，步步为营夺回一切。", "选集 · 已完结 · 全40集")))
        // Episodes loaded from a later start are kept after the ones before it.
        var merged: ChapterList? = null
        // Requests the list starting from episode index 30; the other two flags are passed as
        // shown.
        AppProvider.getMiBookManager().updateChapterList(drama.viewModel.drama, 30, false, true, object : ChapterListCallback {
            override fun onLoading(isMerge: Boolean) {}
            override fun onChapterListReceived(cl: ChapterList?) { merged = cl }
            override fun onError(er: ErrorResult?) {}
        })
        AppTestSupport.idleUntil({ merged != null }, 5000)
        // A merge from index 30 must still hold all 40 episodes.
        assertEquals(40, merged!!.count)
        drama.binding.portraitActionbarBack.performClick()
        assertTrue(drama.isFinishing)

        // Built without the drama extra, the screen shows a toast and finishes during setup.
        val withoutExtra = Robolectric.buildActivity(DramaActivity::class.java).setup()
        assertEquals("信息获取失败", ShadowToast.getTextOfLatestToast())
        assertTrue(withoutExtra.get().isFinishing)
        // Turning the device before any episode has loaded does not crash the screen.
        rotate(withoutExtra, "+land")
    }

    @Test
    fun swipingPlaysTheNextEpisodeAndBothEndsAreTold() {
        val drama = open("5002").get()
        // A downward drag on the first episode is an attempt to go before it, which only produces
        // a toast.
        drag(drama.binding.recyclerView, 100f, 100f, 100f, 400f)
        assertEquals("已经是第一集啦", ShadowToast.getTextOfLatestToast())

        swipeUp(drama)
        assertEquals(1, holder(drama).bindingAdapterPosition)
        // After one swipe the second item is bound and episode "2" is loaded and set to play.
        assertEquals("2", playing(drama))
        assertTrue(player(drama).playWhenReady)

        // Calling the player callback directly with STATE_ENDED makes the screen advance to
        // episode 3.
        drama.onPlaybackStateChanged(Player.STATE_ENDED)
        AdTestSupport.pass(1000)
        assertEquals("3", playing(drama))

        // The 5002 drama has 12 episodes, so ending episode 12 shows the last-episode toast and
        // keeps 12 loaded.
        pick(drama, "1-12", "12")
        drama.onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals("看到最后一集啦", ShadowToast.getTextOfLatestToast())
        assertEquals("12", playing(drama))
    }

    @Test
    fun thePickersPlayTheChosenEpisode() {
        val controller = open()
        val drama = controller.get()
        holder(drama).binding.dramaDirView.performClick()
        AdTestSupport.pass(1000)
        val sheet = drama.binding.dramaBottomSheetContent
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(drama.binding.dramaBottomSheetContainer).state)
        // Ranges hold 30 episodes each, so 40 episodes give "1-30" and "31-40".
        assertEquals(listOf("1-30", "31-40"), AppTestSupport.visibleTexts(sheet.rvRanges))
        click(sheet.rvRanges, "31-40")
        // Choosing "31-40" scrolls the episode list so that position 30 (episode 31) is first.
        assertEquals(30, (sheet.rvEpisodes.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        click(sheet.rvEpisodes, "33")
        assertEquals("33", playing(drama))
        assertTrue(player(drama).playWhenReady)
        // Picking an episode plays it and hides the sheet.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(drama.binding.dramaBottomSheetContainer).state)

        rotate(controller, "+land")
        // In landscape, tapping the player view brings up the horizontal controls that hold the
        // episode button.
        holder(drama).binding.playerView.performClick()
        AdTestSupport.pass(1000)
        holder(drama).binding.dramaHorizontal.tvSelectEpisode.performClick()
        AdTestSupport.pass(1000)
        val drawer = drama.binding.dramaRightSheetContainer
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, DrawerSheetBehavior.from(drawer).state)
        // The drawer must sit flush with its parent's right edge: its left equals the parent width
        // minus its own width.
        assertEquals((drawer.parent as View).width - drawer.width, drawer.left)
        click(drama.binding.dramaBottomRightContent.rvEpisodes, "5")
        assertEquals("5", playing(drama))
    }

    @Test
    fun aLockedEpisodeOpensWithARewardedVideo() {
        // Restarts the ad support so the rewarded flow has a fresh ad state.
        AdTestSupport.restartAds()
        val drama = open("5002").get()
        pick(drama, "1-12", "11")
        val holder = holder(drama)
        assertEquals("11", playing(drama))
        // Episode 11 of drama 5002 is locked, so its unlock view covers the player and playback is
        // held.
        assertEquals(View.VISIBLE, holder.binding.unlockView.visibility)
        assertFalse(player(drama).playWhenReady)
        assertEquals("看视频领30分钟会员解锁", holder.binding.rewardedUnlock.text.toString())

        holder.binding.rewardedUnlock.performClick()
        // Gives the rewarded flow 3000 ms to finish before the unlocked state is checked.
        AdTestSupport.pass(3000)
        assertTrue(player(drama).playWhenReady)
        // Watching the ad grants 30 minutes without ads and VIP status, hides the unlock view and
        // shows the VIP countdown.
        assertEquals(30, CommonProvider.getPreferenceManager().adsHideIntervalMinutes)
        assertTrue(AppProvider.getUserManager().isVip())
        assertEquals(View.GONE, holder.binding.unlockView.visibility)
        assertEquals(View.VISIBLE, drama.binding.vipCountdownView.visibility)
    }

    @Test
    fun theSheetShelvesTheDramaAndPagesItsRecommendations() {
        val drama = open().get()
        holder(drama).binding.dramaDirView.performClick()
        val sheet = drama.binding.dramaBottomSheetContent
        sheet.tvAddBookShelf.performClick()
        // The shelf key is the source name and the source id joined by a colon.
        assertTrue(AppProvider.getMiBookManager().getShelfManager().isInShelf("drama:5001"))
        assertFalse(sheet.tvAddBookShelf.isEnabled)
        assertEquals("已添加到书架", ShadowToast.getTextOfLatestToast())

        AppTestSupport.idleUntil({ sheet.recyclerView.adapter!!.itemCount > 0 }, 3000)
        val firstPage = sheet.recyclerView.adapter!!.itemCount
        // The first call must start a load of the next recommendation page. After that page and
        // one more load attempt, a further call must be refused.
        assertTrue(sheet.refreshLayout.autoLoadMore())
        AppTestSupport.idleUntil({ sheet.recyclerView.adapter!!.itemCount > firstPage }, 3000)
        AdTestSupport.pass(1000)
        sheet.refreshLayout.autoLoadMore()
        AdTestSupport.pass(2000)
        assertFalse(sheet.refreshLayout.autoLoadMore())

        click(sheet.recyclerView, "闪婚总裁追妻记")
        val next = shadowOf(drama).nextStartedActivity
        assertEquals(DramaActivity::class.java.name, next.component!!.className)
        // A recommendation starts another DramaActivity; the drama is carried as a parcelable
        // extra under "INTENT_DRAMA_EXTRA".
        assertEquals("drama:5002", next.getParcelableExtra("INTENT_DRAMA_EXTRA", DramaIntent::class.java)!!.sourceString)
    }

    @Test
    fun orientationSeekTapAndBackAsTheUserAsks() {
        val controller = open()
        val drama = controller.get()
        val holder = holder(drama)
        // Waits for real playback, so the first tap below pauses instead of toggling a player that
        // is not yet started.
        AppTestSupport.idleUntil({ player(drama).isPlaying }, 5000)
        holder.binding.playerView.performClick()
        assertFalse(player(drama).playWhenReady)
        assertEquals(View.VISIBLE, holder.binding.playButton.visibility)
        holder.binding.playerView.performClick()
        assertTrue(player(drama).playWhenReady)
        assertEquals(View.GONE, holder.binding.playButton.visibility)

        val bar = holder.binding.dramaPortrait.dramaProgress
        // Dragging from the bar's left padding to its horizontal middle must seek to somewhere
        // between 20 and 40 seconds.
        drag(bar, bar.paddingLeft.toFloat(), bar.height / 2f, bar.width / 2f, bar.height / 2f)
        assertTrue(player(drama).currentPosition in 20_000..40_000)

        holder.binding.llOrientation.performClick()
        // The orientation button only requests landscape; the configuration change itself is
        // simulated by `rotate`.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, drama.requestedOrientation)
        rotate(controller, "+land")
        assertEquals(View.GONE, holder.binding.dramaPortrait.root.visibility)
        assertEquals(View.GONE, drama.binding.portraitActionbarBack.visibility)
        // A portrait-shaped video size reported while in landscape must not change the requested
        // orientation back.
        drama.onVideoSizeChanged(VideoSize(720, 1280))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, drama.requestedOrientation)

        holder.binding.dramaHorizontal.tvSelectEpisode.performClick()
        AdTestSupport.pass(1000)
        // The first back press closes the right drawer, the second returns to portrait without
        // finishing, and after rotating back, the third finishes.
        drama.onBackPressedDispatcher.onBackPressed()
        AdTestSupport.pass(1000)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, DrawerSheetBehavior.from(drama.binding.dramaRightSheetContainer).state)
        drama.onBackPressedDispatcher.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, drama.requestedOrientation)
        assertFalse(drama.isFinishing)
        rotate(controller, "+port")
        drama.onBackPressedDispatcher.onBackPressed()
        assertTrue(drama.isFinishing)
    }

    @Test
    fun theReadingRecordListedOnTheShelfReturnsAndAWatchedEpisodeIsReportedOnce() {
        val controller = open()
        val drama = controller.get()
        // Waits until the media duration is known before the play/pause taps.
        AdTestSupport.passUntil { player(drama).duration > 0 }
        holder(drama).binding.playerView.performClick()
        drama.onRenderedFirstFrame()
        holder(drama).binding.playerView.performClick()
        AdTestSupport.passUntil { player(drama).isPlaying }
        // Lets 55 s of episode 1 play before it ends. The two ENDED calls then move playback to
        // episode 2 and to episode 3.
        AdTestSupport.pass(55_000)
        drama.onPlaybackStateChanged(Player.STATE_ENDED)
        AdTestSupport.pass(1000)
        drama.onPlaybackStateChanged(Player.STATE_ENDED)
        AdTestSupport.pass(1000)
        // Only the log lines of tag "mibook" that contain this chapter event are kept; exactly one
        // must exist, with first=true.
        val reports = ShadowLog.getLogsForTag("mibook").map { it.msg }.filter { it.contains("chapter 6 drama:5001") }
        assertEquals(listOf("event event: chapter 6 drama:5001-null 0 0:1 first=true"), reports)

        assertEquals("3", playing(drama))
        player(drama).seekTo(20_000)
        AdTestSupport.passUntil { player(drama).isPlaying }
        AdTestSupport.pass(1100)
        // Destroying the screen saves the reading record.
        controller.pause().stop().destroy()
        val record = AppProvider.getMiBookManager().getReadingRecord("drama:5001")!!
        // The chapter index is 0-based, so episode 3 is index 2, saved with a position at or after
        // the 20 s seek.
        assertEquals(2, record.chapterIndex)
        assertTrue(record.contentPos >= 20_000)

        val home = AppTestSupport.startHome()
        AppTestSupport.tap(home, "书架")
        AppTestSupport.tap(home, "阅读记录")
        assertTrue(AppTestSupport.visibleTexts(home.window.decorView).contains("重生之逆袭千金"))
        // The reading-record row offers to shelve the drama.
        AppTestSupport.tap(home, "加入书架")
        assertTrue(AppProvider.getMiBookManager().getShelfManager().isInShelf("drama:5001"))
        click(home.window.decorView, "重生之逆袭千金")
        val reopened = started(home).get()
        assertEquals("3", playing(reopened))
        // The reopened player resumes episode 3 within one second after the saved position.
        assertTrue(player(reopened).currentPosition - record.contentPos in 0..1000)
    }
}

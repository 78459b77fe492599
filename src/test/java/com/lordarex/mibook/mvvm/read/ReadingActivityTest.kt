/*
 * Robolectric tests of ReadingActivity reading one book from a StubApiServer started and stopped
 * around every test: page and chapter turns with the saved reading record, the night switch, page
 * ads, read-aloud through TTSReadAloudService and the comment dialog. open calls
 * ReadingActivity.start, takes the intent it started from the application's shadow, builds the
 * activity from it and waits for the chapter list. Pages are checked through the header title, the
 * footer's page number and the text lines the page view draws onto a shadowed canvas. Ad and timer
 * checks move time on with AdTestSupport.pass.
 */
package com.lordarex.mibook.mvvm.read

import android.app.Application
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.core.content.ContextCompat
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.ad.AdTestSupport
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.di.manager.MiOptions
import com.lordarex.mibook.di.manager.ReaderConfig
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.mibook.mvvm.read.activity.ReadingActivity
import com.lordarex.mibook.mvvm.tts.ReadAloudBook
import com.lordarex.mibook.mvvm.tts.service.BaseReadAloudService
import com.lordarex.mibook.mvvm.tts.service.TTSReadAloudService
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReadingActivityTest {
    private lateinit var server: StubApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Every test opens this one book, and its sourceString is the key the reading record is looked
     * up by.
     */
    private val book = TYBook("ty", "10001", "龙渊狂龙", null)

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * chapterIndex and contentPos say where reading starts; the record test reopens with the
     * values it saved.
     */
    private fun open(chapterIndex: Int = 0, contentPos: Int = 0): ReadingActivity {
        ReadingActivity.start(app, book, chapterIndex, contentPos, false)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ReadingActivity::class.java, intent).setup().get()
        AppTestSupport.idleUntil({ activity.viewModel.chapters.isNotEmpty() }, 5000)
        return activity
    }

    private fun ReadingActivity.header() = getTitleView().text.toString()

    /** The lines the page view draws. */
    private fun ReadingActivity.shownLines(): List<String> {
        // Under Robolectric a bare Canvas records each drawText call, and its shadow replays them
        // as text events in drawing order.
        val canvas = Canvas()
        getPageView().draw(canvas)
        val drawn = shadowOf(canvas)
        return (0 until drawn.textHistoryCount).map { drawn.getDrawnTextEvent(it).text }
    }

    /** The footer's page number, e.g. "3/4". */
    private fun ReadingActivity.page() = binding.llReadingContent.readerFooter.tvTips.text.split(" ")[0]

    @Test
    fun showsChapterPagesTurnsThemAndKeepsTheRecord() {
        val reader = open()
        val pageView = reader.getPageView()
        assertEquals("第一章 退役归来", reader.header())
        assertTrue(reader.shownLines().first().contains("深秋的雨下了一整夜"))
        // The footer reads page/count, then a clock time, then a percentage; page is its first
        // space-separated part.
        assertTrue(reader.binding.llReadingContent.readerFooter.tvTips.text.matches(Regex("1/${pageView.pageCount} \\d\\d:\\d\\d 电量\\d+%")))

        // Turning until the header changes lands on the second chapter's first page, where
        // contentPos is 0.
        while (reader.header() == "第一章 退役归来") reader.onNextPage()
        assertEquals("第二章 巷口风波", reader.header())
        assertEquals(0, pageView.contentPos)
        // One more turn gives a position past 0; two turns back cross into the first chapter and
        // land on its last page, pageCount - 1.
        reader.onNextPage()
        val pos = pageView.contentPos
        assertTrue(pos > 0)
        reader.onPreviousPage()
        reader.onPreviousPage()
        assertEquals("第一章 退役归来", reader.header())
        assertEquals(pageView.pageCount - 1, pageView.pageIndex)

        // The centre tap opens the menu, its next-chapter button jumps to the second chapter, and
        // a second centre tap closes the menu.
        reader.onCenterTap()
        AppTestSupport.tap(reader, "下一章")
        reader.onCenterTap()
        assertFalse(reader.isMenuShowing())
        // One turn reaches the page whose position was noted above, and onPause saves it as the
        // record: chapter 1, its title and that position.
        reader.onNextPage()
        reader.onPause()
        val record = AppProvider.getMiBookManager().getReadingRecord(book.sourceString)!!
        assertEquals(1, record.chapterIndex)
        assertEquals("第二章 巷口风波", record.chapterTitle)
        assertEquals(pos, record.contentPos)

        // Reopening at the saved chapter and position shows the same page.
        val again = open(record.chapterIndex, record.contentPos)
        assertEquals("第二章 巷口风波", again.header())
        assertEquals(pos, again.getPageView().contentPos)
    }

    @Test
    fun theNightSwitchRecoloursTheReader() {
        val reader = open()
        val content = reader.getContentLayout()
        // The content background is a plain colour, day colour first and night colour after the
        // switch.
        assertEquals(ContextCompat.getColor(app, R.color.reader_day_background), (content.background as ColorDrawable).color)
        reader.onCenterTap()
        AppTestSupport.tap(reader, "夜间")
        assertTrue(CommonProvider.getThemeManager().isNightMode())
        assertEquals(ContextCompat.getColor(app, R.color.reader_night_background), (content.background as ColorDrawable).color)
        // The header takes the current reader theme's third text colour, and the switch's label
        // changes to the day label.
        assertEquals(AppProvider.getReaderThemeManager().getCurrentTheme().textColorThirdly, reader.getTitleView().currentTextColor)
        assertNotNull(AppTestSupport.findText(reader.window.decorView, "日间"))
    }

    @Test
    @Config(instrumentedPackages = ["com.lordarex.mibook.mvvm.read.ad"])
    fun showsAPageAdEveryFewPagesButNoneToAVip() {
        CommonProvider.getThemeManager().switchNightMode(true)
        // Ads are set to come every 3 pages, and vipAdWeight 0 goes with a VIP reader seeing none.
        AppProvider.getMiOptionManager().updateOptions(MiOptions(readerConfig = ReaderConfig(readingAdsIntervalV2 = 3, vipAdWeight = 0)))
        AdTestSupport.restartAds()
        val reader = open(0, 250)
        val content = reader.binding.llReadingContent
        // Clearing the log makes the count of MixAd success lines start from zero for this
        // session.
        ShadowLog.clear()
        // Two ad pages in one session, 16 s on each text page (past the load cooldown), the ad page
        // left at once: each shows an ad.
        repeat(2) {
            // At most 12 turns are tried, 16 s apart, and the page number before each turn is kept
            // so the page after the ad can be compared with it.
            var turns = 0
            var before = ""
            while (content.pageAdsView.visibility != View.VISIBLE && turns < 12) {
                AdTestSupport.pass(16000)
                before = reader.page()
                reader.onNextPage()
                AdTestSupport.pass()
                turns++
            }
            assertEquals(View.VISIBLE, content.pageAdsView.visibility)
            assertEquals(View.INVISIBLE, content.pageView.visibility)
            assertEquals(View.VISIBLE, content.linkAdView.root.visibility)
            assertEquals("看视频免60分钟广告", content.linkAdView.readingAdsCloseTitle.text.toString())
            // The success count is cumulative, so it is 1 after the first ad and 2 after the
            // second.
            assertEquals(it + 1, ShadowLog.getLogsForTag("MixAd").count { log -> log.msg.startsWith("广告展示成功") })
            reader.onNextPage()
            AdTestSupport.pass()
            assertEquals(View.VISIBLE, content.pageView.visibility)
            // Leaving the ad page lands on the page after the one before it: from 3/7 the footer
            // must read 4/7, so the ad page takes no page number.
            val (n, count) = before.split("/").map { it.toInt() }
            assertEquals("${n + 1}/$count", reader.page())
        }

        // As a VIP the reader gets no ad page in twelve turns.
        AppProvider.getUserManager().setVipUser(true)
        val vipReader = open()
        repeat(12) {
            vipReader.onNextPage()
            AdTestSupport.pass()
            assertEquals(View.GONE, vipReader.binding.llReadingContent.pageAdsView.visibility)
        }
    }

    @Test
    fun readsAloudThroughTheServiceIntents() {
        val reader = open()
        reader.onCenterTap()
        AppTestSupport.tap(reader, "听书")
        // Robolectric does not run started services, so the test waits for the start request,
        // builds the service itself and hands it each queued intent through deliver.
        AppTestSupport.idleUntil({ shadowOf(app).peekNextStartedService() != null }, 3000)
        val service = Robolectric.buildService(TTSReadAloudService::class.java).create()
        // Each button must start exactly one service intent with the expected action, which
        // deliver then passes to onStartCommand.
        fun deliver(action: String) {
            val intent = shadowOf(app).nextStartedService
            assertEquals(action, intent.action)
            service.withIntent(intent).startCommand(0, 1)
        }
        fun click(text: String) = AppTestSupport.findText(reader.binding.panelTts, text)!!.performClick()
        deliver("play")
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()
        engine.setOnUtteranceProgressListener(null)
        val tts = shadowOf(engine)
        // The engine's init callback is fired by hand with SUCCESS, after which the chapter's
        // first line is spoken.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(tts.lastSpokenText.startsWith("深秋的雨下了一整夜"))
        assertTrue(BaseReadAloudService.isPlaying())

        click("暂停")
        deliver("pause")
        assertEquals(ReadAloudBook.ReadAloudPlayerStatus.STATE_PAUSED, BaseReadAloudService.statusLiveData().value)
        assertTrue(tts.isStopped)
        click("继续")
        deliver("resume")
        assertTrue(BaseReadAloudService.isPlaying())

        click("下一章")
        deliver("next")
        assertEquals(1, ReadAloudBook.chapterIndex)
        assertTrue(tts.lastSpokenText.startsWith("妹妹林晓开门的时候"))

        click("定时")
        deliver("setTimer")
        // The timer is kept in seconds: 30 minutes is 1800, and passing 30 minutes plus one second
        // must pause playback.
        assertEquals(30 * 60L, BaseReadAloudService.timerLiveData().value)
        AdTestSupport.pass(30 * 60 * 1000L + 1000)
        assertEquals(ReadAloudBook.ReadAloudPlayerStatus.STATE_PAUSED, BaseReadAloudService.statusLiveData().value)

        click("退出听书")
        deliver("stop")
        // The stop action makes the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun theCommentDialogShowsTheBooksHotComments() {
        val reader = open()
        reader.onCenterTap()
        AppTestSupport.tap(reader, "评论")
        // The dialog loads the book's hot comments from the server, so the test waits for a known
        // commenter's name.
        AppTestSupport.idleUntil({ AppTestSupport.shownDialogWith("书虫老王") != null }, 3000)
        val dialog = AppTestSupport.shownDialogWith("书虫老王")!!
        val texts = AppTestSupport.visibleTexts(dialog.window!!.decorView)
        assertTrue(texts.containsAll(listOf("热门评论", "4条", "开篇节奏很稳，主角不装不作，越看越有味道。", "328")))
        // The first commenter must be listed above the second, and the header naming the book must
        // be shown.
        assertTrue(texts.indexOf("书虫老王") < texts.indexOf("夜读人"))
        assertNotEquals(-1, texts.indexOf("《龙渊狂龙》的书友们在说"))
    }
}

package com.lordarex.mibook.mvvm.homepage

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.application.MiBookManager
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.MiReadingRecord
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.homepage.fragment.BookShelfMainFragment
import com.lordarex.mibook.mvvm.read.activity.ReadingActivity
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookShelfTest {
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun HomepageActivity.item(text: String): View {
        // Climbs from the text view to the ancestor whose parent is a RecyclerView, which is the
        // row that receives clicks and long clicks.
        var view: View = AppTestSupport.findText(window.decorView, text)!!
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun HomepageActivity.texts() = AppTestSupport.visibleTexts(window.decorView)

    private fun HomepageActivity.books(): RecyclerView = findViewById<RecyclerView>(R.id.rv_books)!!

    private fun HomepageActivity.startedReader(): Intent {
        val intent = shadowOf(this).nextStartedActivity
        // Fails unless the next started activity is the reader; the Intent is returned for its
        // extras to be checked.
        assertEquals(ReadingActivity::class.java.name, intent.component?.className)
        return intent
    }

    private fun record(book: TYBook, chapterIndex: Int, chapterTitle: String) {
        AppProvider.getMiBookManager().saveReadingRecord(book, MiReadingRecord().apply {
            this.chapterIndex = chapterIndex
            this.chapterTitle = chapterTitle
            // The fixed position 40 is what the shelf test expects in EXTRA_CONTENT_POS.
            contentPos = 40
        })
    }

    @Test
    fun listsTheShelfInGridAndListModeOpensABookAtItsRecordAndEditsOnLongPress() {
        val activity = AppTestSupport.startHome()
        AppProvider.getMiBookManager().addToBookshelf(TYBook("ty", "10002", "幽冥战神", null))
        record(TYBook("ty", "10017", "长夜纪元", null), 2, "第三章 朝堂之邀")
        AppTestSupport.tap(activity, "书架")
        // The records are saved before the tab is shown, and the chapter line for "长夜纪元" comes
        // from its record.
        assertTrue(activity.texts().containsAll(listOf("龙渊狂龙", "长夜纪元", "天命长歌", "幽冥战神", "读到：第三章 朝堂之邀")))
        assertTrue(activity.books().layoutManager is GridLayoutManager)

        // The layout toggle switches to a linear list, and its label then reads "网格".
        AppTestSupport.tap(activity, "列表")
        assertFalse(activity.books().layoutManager is GridLayoutManager)
        assertTrue(activity.texts().containsAll(listOf("网格", "长夜纪元", "幽冥战神")))

        activity.item("长夜纪元").performClick()
        val reader = activity.startedReader()
        assertEquals("10017", reader.getStringExtra(ReadingActivity.EXTRA_SOURCE_ID))
        // Opening a book with a record passes that record's chapter index (2) and position (40) to
        // the reader.
        assertEquals(2, reader.getIntExtra(ReadingActivity.EXTRA_CHAPTER_INDEX, 0))
        assertEquals(40, reader.getIntExtra(ReadingActivity.EXTRA_CONTENT_POS, 0))

        activity.item("幽冥战神").performLongClick()
        // An always-true condition with a zero timeout still idles the looper once, so the edit UI
        // is built before the checks.
        AppTestSupport.idleUntil({ true }, 0)
        assertTrue(activity.viewModel.isBookShelfEditing())
        assertTrue(activity.texts().containsAll(listOf("删除", "完成")))
        // Back leaves edit mode but must keep the shelf tab showing.
        activity.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.idleUntil({ !activity.viewModel.isBookShelfEditing() }, 2000)
        assertFalse(activity.texts().contains("删除"))
        assertTrue(activity.visibleTabIsShelf())

        activity.item("幽冥战神").performLongClick()
        AppTestSupport.tap(activity, "删除")
        assertFalse(AppProvider.getMiBookManager().getShelfManager().isInShelf("ty:10002"))
        assertFalse(activity.texts().contains("幽冥战神"))
    }

    private fun HomepageActivity.visibleTabIsShelf() = getCurrentFragment() is BookShelfMainFragment

    @Test
    fun theReadingRecordsListTheLatestFirstAndOpenTheirBooks() {
        val activity = AppTestSupport.startHome()
        record(TYBook("ty", "10035", "天命长歌", null), 0, "第一章 乱世初醒")
        // The pause separates the two saves in time, so the second record is the latest and must
        // be listed first.
        Thread.sleep(5)
        record(TYBook("ty", "10003", "星河医仙", null), 1, "第二章 外门大比")
        AppTestSupport.tap(activity, "书架")
        AppTestSupport.tap(activity, "阅读记录")
        val primary = ContextCompat.getColor(activity, R.color.theme_color_text_primary)
        // The selected tab label uses the primary text color and the other tab does not.
        assertEquals(primary, AppTestSupport.findText(activity.window.decorView, "阅读记录")!!.currentTextColor)
        assertNotEquals(primary, AppTestSupport.findText(activity.window.decorView, "我的书架")!!.currentTextColor)
        val texts = activity.texts()
        // The latest record's title must appear before the older one's.
        assertTrue(texts.indexOf("星河医仙") in 0 until texts.indexOf("天命长歌"))
        assertTrue(texts.containsAll(listOf("第二章 外门大比", "已在书架", "加入书架")))

        // Taps the first "加入书架" label shown; afterwards book 10003 must be on the shelf.
        AppTestSupport.tap(activity, "加入书架")
        assertTrue(AppProvider.getMiBookManager().getShelfManager().isInShelf("ty:10003"))
        activity.item("星河医仙").performClick()
        assertEquals(1, activity.startedReader().getIntExtra(ReadingActivity.EXTRA_CHAPTER_INDEX, 0))
    }

    @Test
    fun importsATextFileIntoTheShelfAndOpensItOrSaysItFailed() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "夜航船.txt")
        file.writeText("序\n第一章 启程\n船在夜里开。\n第二章 靠岸\n天亮了。\n")
        // Starting home with a VIEW Intent for a file URI triggers the import.
        val activity = AppTestSupport.startHome(Intent(Intent.ACTION_VIEW, Uri.fromFile(file)))
        AppTestSupport.idleUntil({ ShadowToast.showedToast("加载成功") }, 3000)
        assertTrue(ShadowToast.showedToast("加载成功"))
        assertTrue(activity.visibleTabIsShelf())
        assertTrue(activity.texts().contains("夜航船"))
        val reader = activity.startedReader()
        // An imported file is opened with the local source name and its full path as the source
        // id.
        assertEquals(MiBookManager.SOURCE_LOCAL, reader.getStringExtra(ReadingActivity.EXTRA_SOURCE_NAME))
        assertEquals(file.path, reader.getStringExtra(ReadingActivity.EXTRA_SOURCE_ID))
        // The text before the first chapter heading becomes a chapter titled with the book name,
        // and each later heading starts a new chapter.
        assertEquals(listOf("夜航船", "第一章 启程", "第二章 靠岸"), AppProvider.getMiBookManager().splitChapters(file.readText(), "夜航船").map { it.title })

        // A file that does not exist must end in the failure toast.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.fromFile(File(file.parent, "无此书.txt"))))
        AppTestSupport.idleUntil({ ShadowToast.showedToast("加载失败") }, 3000)
        assertTrue(ShadowToast.showedToast("加载失败"))
    }
}

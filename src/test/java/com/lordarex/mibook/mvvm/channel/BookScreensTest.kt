/*
 * Robolectric tests for the book browsing screens, run against a stub API server that is started
 * fresh before each test and stopped after it. Most tests begin on the home screen's mall. They
 * tap a view or call a screen's launch helper, then take the Intent that was started and build
 * that Intent's activity with `open`. They wait for the list to fill, then compare the visible
 * titles with the server's own data. The expected values are always computed from `server`, so the
 * checks follow whatever data the stub holds.
 */
package com.lordarex.mibook.mvvm.channel

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.activity.book.BookDetailActivity
import com.lordarex.mibook.activity.book.BookRankActivity
import com.lordarex.mibook.activity.book.YWChannelBooksActivity
import com.lordarex.mibook.mvvm.bookmall.holder.ItemCategoryHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemRankHolder
import com.lordarex.mibook.mvvm.category.activity.BookCategoryActivity
import com.lordarex.mibook.mvvm.channel.activity.BookListChannelActivity
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.read.activity.ReadingActivity
import com.lordarex.mibook.mvvm.search.activity.SearchActivity
import com.lordarex.mibook.mvvm.yuewen.fragment.YWCategoryMainFragment
import com.lordarex.stubserver.StubApiServer
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.lordarex.mibook.di.AppProvider
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The class-level qualifier gives a 411×3000 dp screen, so the mall and the lists lay out many
 * rows without scrolling. `mallHolder` and `bookTitles` only see views that are laid out. The
 * paging test overrides this with 640 dp so its list has room to scroll.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class BookScreensTest {
    /**
     * Assigned in setUp for every test; the helpers and assertions read the expected titles and
     * raw JSON from it.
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
     * Keeps only the texts that are titles known to the server, in their on-screen order, so
     * labels, buttons and other strings drop out and the result can be compared with server lists.
     */
    private fun bookTitles(root: View): List<String> = AppTestSupport.visibleTexts(root).filter { it in AppTestSupport.titles(server) }

    /**
     * Resolves the Intent's target class through the package manager, so implicit Intents such as
     * ACTION_SEARCH work too. It then runs the full create/start/resume lifecycle with setup() and
     * idles up to 5000 ms for the view tree to settle. The unchecked cast trusts the caller's T;
     * if it does not match, the error appears where the result is used.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager).className) as Class<T>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        AppTestSupport.idleUntilSettled(activity.window.decorView, 5000)
        return activity
    }

    /**
     * Takes the next Intent recorded by the given activity's shadow, or by the application's
     * shadow when no activity is passed. The !! fails the test if nothing was started.
     */
    private fun nextStarted(from: Activity? = null): Intent =
        (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)!!

    /**
     * Only the attached children of the mall list are scanned, so first() throws
     * NoSuchElementException if no holder of type T is currently laid out.
     */
    private inline fun <reified T : RecyclerView.ViewHolder> HomepageActivity.mallHolder(): T {
        val rv = findViewById<RecyclerView>(R.id.recycler_view)!!
        return (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) }.filterIsInstance<T>().first()
    }

    /**
     * Every screen tested here hosts its list under the same recycler_view id, so one helper
     * serves them all.
     */
    private fun list(activity: Activity): RecyclerView = activity.findViewById(R.id.recycler_view)!!

    @Test
    fun aChannelsViewAllOpensItsBookList() {
        val home = AppTestSupport.startHomeOnMall()
        // Clicking the category holder's root starts the channel screen; the Intent is taken from
        // the application shadow because no activity is passed.
        home.mallHolder<ItemCategoryHolder>().binding.llItemRoot.performClick()
        val channel = open<BookListChannelActivity>(nextStarted())
        assertEquals("分类精选-玄幻", channel.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.title)
        val fantasy = AppTestSupport.titles(server, "玄幻")
        // Waits until exactly 10 rows are bound (the first page), so the title check below does
        // not run on a partly loaded list.
        AppTestSupport.idleUntil({ list(channel).adapter!!.itemCount == 10 }, 3000)
        val shown = bookTitles(list(channel))
        // Requires at least one title and that every shown title is one of the server's "玄幻"
        // books; order is not checked here.
        assertTrue(shown.isNotEmpty() && fantasy.containsAll(shown))
    }

    @Test
    @Config(qualifiers = "w411dp-h640dp")
    fun theChannelBooksScreenListsTheChannelItWasLaunchedWithAndPagesOnScroll() {
        val home = AppTestSupport.startHomeOnMall()
        // Launches for channel 102 with the given title; only the 102 and the title are checked
        // below.
        YWChannelBooksActivity.launch(home, "热门连载", 102, 7, 0, null)
        val screen = open<YWChannelBooksActivity>(nextStarted(home))
        AppTestSupport.idleUntil({ list(screen).adapter?.itemCount == 10 }, 3000)
        assertNotNull(AppTestSupport.findText(screen.window.decorView, "热门连载"))
        // The expected order is the server's order of the books whose mcid is 102.
        val ofChannel = server.data("books").asJsonArray.map { it.asJsonObject }.filter { it["mcid"].asInt == 102 }.map { it["title"].asString }
        // Compares the first N server titles with the N titles on screen, so both the selection
        // and the order must match.
        assertEquals(ofChannel.take(bookTitles(list(screen)).size), bookTitles(list(screen)))
        // Scrolling far past the end reaches the bottom of the list and should trigger the next
        // page; the count then grows from 10 to 18.
        list(screen).scrollBy(0, 100000)
        AppTestSupport.idleUntil({ list(screen).adapter!!.itemCount == 18 }, 3000)
        assertEquals(18, list(screen).adapter!!.itemCount)
    }

    @Test
    fun theCategoryScreenListsACategorysBooks() {
        val home = AppTestSupport.startHomeOnMall()
        BookCategoryActivity.launch(home)
        val categories = open<BookCategoryActivity>(nextStarted(home))
        val root = categories.window.decorView
        // "都市" only appears once the category data has loaded, so this waits for the content
        // rather than the tab titles.
        AppTestSupport.idleUntil({ AppTestSupport.findText(root, "都市") != null }, 3000)
        assertTrue(AppTestSupport.visibleTexts(root).containsAll(listOf("男生", "女生", "玄幻", "都市", "历史")))
        // Both tab labels must exist; the !! fails the test otherwise.
        val (male, female) = listOf("男生", "女生").map { AppTestSupport.findText(root, it)!! }
        // The first title shows selected from the start.
        assertEquals(AppProvider.getThemeManager().getSelectedTextColor(), male.currentTextColor)
        assertEquals(AppProvider.getThemeManager().getNormalTextColor(), female.currentTextColor)
        // The first title's text, even grown as the selected one, ends before the second's begins.
        assertTrue(male.x + (male.width + male.paint.measureText("男生") * male.scaleX) / 2 < female.x + (female.width - female.paint.measureText("女生")) / 2)
        female.performClick()
        // The outer pager's first page is the category fragment, which holds the per-gender inner
        // pager. requireView() on the second inner item needs that fragment to already have a
        // view, so the female page must be created before this line.
        val inner = (categories.binding.viewpager.adapter as FragmentPagerAdapter).getItem(0) as YWCategoryMainFragment
        val pages = inner.bindingUi.viewpager
        val femalePage = (pages.adapter as FragmentPagerAdapter).getItem(1).requireView()
        AppTestSupport.idleUntil({ AppTestSupport.findText(femalePage, "都市") != null }, 3000)
        AppTestSupport.findText(femalePage, "都市")!!.performClick()
        val books = open<BookListChannelActivity>(nextStarted())
        AppTestSupport.idleUntil({ list(books).adapter!!.itemCount > 0 }, 3000)
        // The female channel ids are read from the mall data under key "2". The expected list is
        // the server's "都市" books whose mcid is in that set, in server order, and it must equal
        // the shown titles exactly.
        val femaleMcids = server.data("bookmall").asJsonObject["channels"].asJsonObject["2"].asJsonArray.map { it.asJsonObject["mcid"].asInt }
        val femaleCity = server.data("books").asJsonArray.map { it.asJsonObject }.filter { it["category"].asString == "都市" && it["mcid"].asInt in femaleMcids }
        assertEquals(femaleCity.map { it["title"].asString }, bookTitles(list(books)))

        // A gender change puts that gender's page first, and the pages shown follow their titles.
        AppProvider.getUserManager().setGender(2)
        // Drains the main looper so that whatever reacts to the gender change has run before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle()
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the "tid"
        // argument of positions 0 and 1 must read 2 then 1 after gender 2 is set.
        val tids = (0..1).map { inner.childFragmentManager.findFragmentByTag("android:switcher:${pages.id}:$it")!!.requireArguments().getInt("tid") }
        assertEquals(listOf(2, 1), tids)
    }

    @Test
    fun theRankTabAndTheMallRankOpenRankedListsThatReloadByCategory() {
        val home = AppTestSupport.startHomeOnMall()
        AppTestSupport.findText(home.window.decorView, "榜单")!!.performClick()
        // "NO.1" marks the first ranked row, so its presence shows that the rank list has loaded.
        AppTestSupport.idleUntil({ AppTestSupport.findText(home.window.decorView, "NO.1") != null }, 3000)
        val tab = home.window.decorView
        assertTrue(AppTestSupport.visibleTexts(tab).containsAll(listOf("畅销榜", "新书榜", "全部", "都市", "NO.1")))
        AppTestSupport.findText(tab, "历史")!!.performClick()
        // Waits until every visible title belongs to the "历史" category. The assertion below
        // repeats the same test, so a timeout still fails clearly.
        AppTestSupport.idleUntil({ bookTitles(tab).let { it.isNotEmpty() && AppTestSupport.titles(server, "历史").containsAll(it) } }, 3000)
        val rows = bookTitles(tab)
        assertTrue(rows.isNotEmpty() && AppTestSupport.titles(server, "历史").containsAll(rows))

        AppTestSupport.findText(home.window.decorView, "书城")!!.performClick()
        // Back on the mall tab, the rank holder's root opens the standalone rank screen.
        home.mallHolder<ItemRankHolder>().rankBinding.root.performClick()
        val rank = open<BookRankActivity>(nextStarted(home))
        AppTestSupport.idleUntil({ AppTestSupport.findText(rank.window.decorView, "NO.1") != null }, 3000)
        assertTrue(AppTestSupport.visibleTexts(rank.window.decorView).containsAll(listOf("排行榜", "男生", "女生", "畅销榜")))
    }

    @Test
    fun theHomeSearchBarListsResultsForTheTip() {
        // A single search tip makes the tip shown in the home search bar known to the test.
        server.setData("searchtips", """["玄幻"]""")
        val home = AppTestSupport.startHomeOnMall()
        home.findViewById<View>(R.id.search_tip_bar)!!.performClick()
        val intent = nextStarted()
        // The bar starts an implicit ACTION_SEARCH Intent; `open` resolves it to the search
        // activity.
        assertEquals(Intent.ACTION_SEARCH, intent.action)
        val search = open<SearchActivity>(intent)
        // The `?: 0` keeps the wait going while no adapter is attached yet.
        AppTestSupport.idleUntil({ list(search).adapter?.itemCount ?: 0 > 0 }, 3000)
        assertEquals(10, list(search).adapter!!.itemCount)
        assertTrue(AppTestSupport.titles(server, "玄幻").containsAll(bookTitles(list(search))))
    }

    @Test
    fun tappingABookRowOpensItsScreenWhichShelvesAndReadsIt() {
        val home = AppTestSupport.startHomeOnMall()
        YWChannelBooksActivity.launch(home, "热门连载", 102, 0, 0, null)
        val screen = open<YWChannelBooksActivity>(nextStarted(home))
        AppTestSupport.idleUntil({ list(screen).adapter?.itemCount == 10 }, 3000)
        val title = bookTitles(list(screen))[1] // the first is on a new install's shelf
        var row: View = AppTestSupport.findText(list(screen), title)!!
        // Walks up from the title text to the row root, which is the view holding the click
        // listener.
        while (row.id != R.id.book_item_root) row = row.parent as View
        row.performClick()
        val detail = open<BookDetailActivity>(nextStarted(screen))
        assertTrue(AppTestSupport.visibleTexts(detail.window.decorView).contains(title))

        AppTestSupport.tap(detail, "加入书架")
        assertTrue(AppTestSupport.visibleTexts(detail.window.decorView).contains("已在书架"))
        // Shelving must reach the manager, not only the button label.
        assertTrue(AppProvider.getMiBookManager().getBookWrappers(false).any { it.book?.bookName == title })
        AppTestSupport.tap(detail, "开始阅读")
        // The reader is started with the same book name that was shelved.
        assertEquals(title, nextStarted(detail).getStringExtra(ReadingActivity.EXTRA_BOOK_NAME))
    }

    @Test
    fun aSourceDeepLinkPutsTheBookOnTheShelfAndOpensTheReader() {
        val home = AppTestSupport.startHomeOnMall()
        val shelfActions = mutableListOf<Int>()
        // The collector is started before onNewIntent so that the emission caused by the deep link
        // is not missed; it runs in the home activity's lifecycleScope.
        home.lifecycleScope.launch { home.viewModel.bookshelfAction.collect { shelfActions.add(it) } }
        home.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mibook://open?sourceId=10003&sourceName=ty&goReading=true")))
        AppTestSupport.idleUntil({ shelfActions.isNotEmpty() }, 3000)
        // Exactly one shelf action, with value 5, must be emitted.
        assertEquals(listOf(5), shelfActions)
        // The shelved book's key is the source name and the source id joined by a colon.
        assertNotNull(AppProvider.getMiBookManager().getBookWrapperManager().getBookWrapper("ty:10003"))
        assertEquals("10003", nextStarted(home).getStringExtra(ReadingActivity.EXTRA_SOURCE_ID))
    }
}

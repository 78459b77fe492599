/*
 * Drives the book mall tab of HomepageActivity against the stub API server. It covers channel
 * cards of each holder type, batch switching, rank and category sub-tabs and tags, refresh and
 * retry, search tips, the first-launch shelf, exposure reporting and night colours. The
 * w411dp-h3000dp screen makes the feed tall enough that every row is laid out, so holders can be
 * picked from the RecyclerView's children. Texts are read with visibleTexts and matched against
 * titles the server holds. Waits use idleUntil with timeouts.
 */
package com.lordarex.mibook.mvvm.bookmall

import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.utils.tablayout.CommonNavigator
import com.lordarex.libmars.utils.tablayout.MagicIndicator
import com.lordarex.libmars.widget.recyclerview.LoadingTip
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallAdapter
import com.lordarex.mibook.mvvm.bookmall.holder.ItemBaseHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemCategoryHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemGridHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemListBookHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemListScrollHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemRankHolder
import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import com.lordarex.mibook.mvvm.bookmall.searchtip.SearchTipCache
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.stubserver.StubApiServer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class BookMallTest {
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
     * The mall page's feed list. It fails with a null error if the mall page or its recycler is
     * not there.
     */
    private fun feed(activity: HomepageActivity): RecyclerView = AppTestSupport.mallPage(activity)!!.requireView().findViewById(R.id.recycler_view)!!

    /** The holder of the (skip+1)th row of type T; the tall screen lays out the whole feed. */
    private inline fun <reified T : ItemBaseHolder> holder(activity: HomepageActivity, skip: Int = 0): T {
        // Children are sorted by adapter position, so skip counts rows of type T in feed order.
        // Asking past the last such row throws an index error.
        val rv = feed(activity)
        return (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) }
            .sortedBy { it.bindingAdapterPosition }.filterIsInstance<T>()[skip]
    }

    /** Book titles on the pager's current page. */
    private fun pagerBooks(pager: ViewPager2): List<String> {
        // A ViewPager2's first child is its inner RecyclerView. The page is looked up by the
        // current item's adapter position and is empty if not yet laid out. Only server titles are
        // kept, so labels and numbers drop out.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
            ?: return emptyList()
        return AppTestSupport.visibleTexts(page).filter { it in AppTestSupport.titles(server) }
    }

    private fun record(activity: HomepageActivity): MutableList<String> {
        val states = mutableListOf<String>()
        // Each state is recorded as its class name plus mcid, such as "Loading101". The collector
        // lives with the activity's lifecycle, so the list keeps growing with later loads.
        activity.lifecycleScope.launch {
            AppTestSupport.mallPage(activity)!!.viewModel.channelUiState.collect { states.add(it.javaClass.simpleName + it.mcid) }
        }
        AppTestSupport.idleUntil({ true }, 0)
        return states
    }

    @Test
    fun theFirstTabShowsChannelsOfEachTypeWithBooksFromTheServer() {
        val activity = AppTestSupport.startHomeOnMall()
        // The server serves two tabs, and the mall opens on the first.
        assertEquals(listOf("男生", "女生"), AppProvider.getMiOptionManager().getBookMallTabs().map { it.name })
        val grid = holder<ItemGridHolder>(activity)
        assertTrue(AppTestSupport.visibleTexts(grid.itemView).containsAll(listOf("主编力荐", "龙渊狂龙")))
        assertTrue(AppTestSupport.visibleTexts(holder<ItemListScrollHolder>(activity).itemView).contains("热门连载"))
        assertTrue(AppTestSupport.visibleTexts(holder<ItemRankHolder>(activity).itemView).containsAll(listOf("畅销榜", "新书榜", "玄幻")))
        assertTrue(AppTestSupport.visibleTexts(holder<ItemCategoryHolder>(activity).itemView).containsAll(listOf("分类精选", "都市")))
        assertTrue(AppTestSupport.visibleTexts(holder<ItemListBookHolder>(activity).itemView).isNotEmpty())
        assertTrue(AppTestSupport.visibleTexts(feed(activity)).contains("猜你喜欢"))
    }

    @Test
    fun switchingABatchLoadsTheNextPageOfTheChannel() {
        val activity = AppTestSupport.startHomeOnMall()
        val grid = holder<ItemGridHolder>(activity)
        val before = AppTestSupport.visibleTexts(grid.binding.rvGridBooks)
        val states = record(activity)
        // Tapping the title's more button switches the batch, emitting Loading and then Success
        // for channel 101. After that, the progress bar is hidden, and eight new titles appear,
        // none of them from before.
        grid.binding.titleView.contentMore.performClick()
        AppTestSupport.idleUntil({ states.size == 2 }, 3000)
        assertEquals(listOf("Loading101", "Success101"), states)
        assertEquals(View.GONE, grid.binding.titleView.bookMoreProgressbar.visibility)
        val after = AppTestSupport.visibleTexts(grid.binding.rvGridBooks)
        assertEquals(8, after.size)
        assertTrue(after.none { it in before })

        val list = holder<ItemListScrollHolder>(activity)
        val listBefore = pagerBooks(list.getBinding().gridScrollContainer.viewPager!!)
        list.getBinding().gridScrollTitleView.contentMore.performClick()
        // The second card's switch adds another Loading/Success pair, so four states in all.
        AppTestSupport.idleUntil({ states.size == 4 }, 3000)
        AppTestSupport.idleUntil({ pagerBooks(list.getBinding().gridScrollContainer.viewPager!!).let { it.isNotEmpty() && it != listBefore } }, 3000)
        assertNotEquals(listBefore, pagerBooks(list.getBinding().gridScrollContainer.viewPager!!))
    }

    @Test
    fun rankSubTabsAndTagsLoadTheirListsAndThePagerPages() {
        val activity = AppTestSupport.startHomeOnMall()
        val rank = holder<ItemRankHolder>(activity)
        val pager = rank.rankBinding.viewPagerContainer.viewPager!!
        val bestSellers = pagerBooks(pager)
        // The rank pager shows four books per page.
        assertEquals(4, bestSellers.size)

        AppTestSupport.findText(rank.itemView, "新书榜").performClick()
        AppTestSupport.idleUntil({ pagerBooks(pager).isNotEmpty() && pagerBooks(pager) != bestSellers }, 3000)
        val newest = pagerBooks(pager)
        assertNotEquals(bestSellers, newest)

        AppTestSupport.findText(rank.itemView, "历史").performClick()
        AppTestSupport.idleUntil({ pagerBooks(pager).isNotEmpty() && pagerBooks(pager) != newest }, 3000)
        // Every book shown under the "历史" tag is among the server's titles for that category.
        assertTrue(AppTestSupport.titles(server, "历史").containsAll(pagerBooks(pager)))

        pager.setCurrentItem(1, false)
        // The second page starts at rank 5, since each page holds four books.
        AppTestSupport.idleUntil({ AppTestSupport.findText(pager, "5") != null }, 2000)
        assertNotNull(AppTestSupport.findText(pager, "5"))

        // Dragged left on the last page, then back right past where it began, the row stops at its start.
        val row = rank.rankBinding.viewPagerContainer
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 200f)) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        }
        // Pulled from 300 to 200 on the last page, the row has scrolled past its edge.
        assertTrue(row.scrollX > 0)
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400f, 10f, 0))
        assertEquals(0, row.scrollX)
    }

    @Test
    fun aCategoryTagLoadsItsBooksAndSwitchingCyclesSubTabs() {
        val activity = AppTestSupport.startHomeOnMall()
        val category = holder<ItemCategoryHolder>(activity)
        val pager = category.binding.gridScrollContainer.viewPager!!
        // Tapping the "都市" tag fills the card's pager with books from that category only.
        AppTestSupport.findText(category.itemView, "都市").performClick()
        AppTestSupport.idleUntil({ pagerBooks(pager).isNotEmpty() }, 3000)
        val city = AppTestSupport.titles(server, "都市")
        assertTrue(pagerBooks(pager).isNotEmpty() && city.containsAll(pagerBooks(pager)))

        // The second category card starts on "玄幻精选". Its switch button moves it to the next
        // sub-tab, "都市精选", with that sub-tab's books.
        val special = holder<ItemCategoryHolder>(activity, skip = 1)
        assertEquals("玄幻精选", special.binding.titleView.contentTitle.text.toString())
        special.binding.titleView.contentMore.performClick()
        AppTestSupport.idleUntil({ pagerBooks(special.binding.gridScrollContainer.viewPager!!).let { it.isNotEmpty() && city.containsAll(it) } }, 3000)
        assertEquals("都市精选", special.binding.titleView.contentTitle.text.toString())
        assertTrue(city.containsAll(pagerBooks(special.binding.gridScrollContainer.viewPager!!)))
        // Bound again, as when it scrolls back into view, the card keeps its sub-tab's books.
        @Suppress("UNCHECKED_CAST")
        (feed(activity).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(special, special.bindingAdapterPosition)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("都市精选", special.binding.titleView.contentTitle.text.toString())
        assertTrue(city.containsAll(pagerBooks(special.binding.gridScrollContainer.viewPager!!)))
    }

    @Test
    fun refreshReloadsAndAFailedLoadShowsARetryThatReloads() {
        val activity = AppTestSupport.startHomeOnMall()
        // Renames a channel in the served data, then taps the "书城" tab to refresh, so the new
        // title must come from a fresh load.
        server.setData("bookmall", server.data("bookmall").toString().replace("主编力荐", "编辑推荐"))
        AppTestSupport.findText(activity.window.decorView, "书城").performClick()
        AppTestSupport.idleUntil({ AppTestSupport.findText(feed(activity), "编辑推荐") != null }, 3000)
        assertNotNull(AppTestSupport.findText(feed(activity), "编辑推荐"))

        // With the server stopped, a new activity cannot load the mall, and the loading tip shows
        // its retry button. After the server restarts, a tap on retry fills the feed and hides the
        // tip.
        server.stop()
        val broken = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        val tip = { AppTestSupport.mallPage(broken)?.view?.findViewById<LoadingTip>(R.id.loading_tip) }
        AppTestSupport.idleUntil({ tip()?.buttonOperate?.visibility == View.VISIBLE }, 20000)
        assertEquals(View.VISIBLE, tip()!!.buttonOperate.visibility)
        server = AppTestSupport.startServer()
        tip()!!.buttonOperate.performClick()
        AppTestSupport.idleUntil({ feed(broken).adapter!!.itemCount > 0 }, 5000)
        assertTrue(feed(broken).adapter!!.itemCount > 0)
        assertEquals(View.GONE, tip()!!.visibility)
    }

    @Test
    fun theSearchTipBarShowsAndAdvancesCachedTips() {
        val activity = AppTestSupport.startHomeOnMall()
        val tipView = activity.findViewById<android.widget.TextView>(R.id.tv_search_tip)!!
        // The first cached tip is shown and also stored as the bar's tag. After 5 s the bar moves
        // on to the next tip, and the cache holds one fewer.
        assertEquals("星河剑尊", tipView.text.toString())
        assertEquals("星河剑尊", activity.findViewById<View>(R.id.search_tip_bar)!!.tag)
        assertEquals(7, SearchTipCache().getAll().size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("都市兵王", tipView.text.toString())
        assertEquals(6, SearchTipCache().getAll().size)
    }

    @Test
    fun theFirstLaunchPutsTheInitialBooksOnTheShelf() {
        AppTestSupport.startHomeOnMall()
        val books = AppProvider.getMiBookManager()
        assertTrue(books.hasBooks(null))
        // A first launch puts these three books on the shelf, sets the bookrack state to 1 and
        // shows the "已为你加入书架" dialog.
        listOf("ty:10001", "ty:10017", "ty:10035").forEach { assertNotNull(books.getBookWrapperManager().getBookWrapper(it)) }
        assertEquals(1, CommonProvider.getAppConfigManager().getBookrackState())
        assertNotNull(AppTestSupport.shownDialogWith("已为你加入书架"))
    }

    @Test
    fun booksAreReportedAsTheirRowsAndPagesBecomeVisible() {
        val activity = AppTestSupport.startHomeOnMall()
        // Every book on the grid card counts as exposed once its row is visible.
        assertTrue(holder<ItemGridHolder>(activity).channel!!.bookList.all(TYBookItem::isExposed))
        val rank = holder<ItemRankHolder>(activity)
        val rankBooks = rank.getCurrentBookList()!!
        // Only the four books on the rank pager's visible page are exposed. Moving to page two
        // exposes books 5 to 8, while the rest stay unexposed.
        assertTrue(rankBooks.take(4).all(TYBookItem::isExposed))
        assertTrue(rankBooks.drop(4).none(TYBookItem::isExposed))
        rank.rankBinding.viewPagerContainer.viewPager!!.setCurrentItem(1, false)
        AppTestSupport.idleUntil({ rankBooks[4].isExposed }, 2000)
        assertTrue(rankBooks.slice(4..7).all(TYBookItem::isExposed))
        assertTrue(rankBooks.drop(8).none(TYBookItem::isExposed))
        val pagers = AppTestSupport.mallPage(activity)!!.viewModel.bookMallLiveData.value!!.channelList!!.filter { it.mcid in listOf(102, 103, -1000010) }
        assertEquals(3, pagers.size)
        // Each of the three pager channels (mcid 102, 103 and −1000010) shows three books on its
        // first page, and exactly those three are exposed.
        pagers.forEach {
            assertTrue(it.title, it.bookList.take(3).all(TYBookItem::isExposed) && it.bookList.drop(3).none(TYBookItem::isExposed))
        }
    }

    @Test
    fun inNightModeTheRankCardAndTheTabTitlesTakeNightColours() {
        val activity = AppTestSupport.startHomeOnMall()
        CommonProvider.getThemeManager().switchNightMode(true)
        // Reads a card's GradientDrawable fill. In night mode the rank card must match the grid
        // card.
        val card = { h: ItemBaseHolder -> (h.itemView.background as GradientDrawable).color }
        assertEquals(card(holder<ItemGridHolder>(activity)), card(holder<ItemRankHolder>(activity)))
        val titles = (activity.findViewById<MagicIndicator>(R.id.magic_indicator)!!.navigator as CommonNavigator).titleContainer!!
        // The first tab title takes the selected night colour, and the second the normal one.
        assertEquals(CommonProvider.getThemeManager().getSelectedTextColor(), (titles.getChildAt(0) as TextView).currentTextColor)
        assertEquals(CommonProvider.getThemeManager().getNormalTextColor(), (titles.getChildAt(1) as TextView).currentTextColor)
    }
}

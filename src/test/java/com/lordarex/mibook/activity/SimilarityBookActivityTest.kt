/*
 * Drives SimilarityBookActivity against a StubApiServer, with the shelf filled through AppProvider
 * before each start. Expected lists come from the server's books data: similar gives the other
 * titles of a book's category in data order, and the tests compare pages of 10 against it. setUp
 * gives the active network the internet capability before any screen starts. tearDown stops
 * whichever server is current, since the failure test replaces it.
 */
package com.lordarex.mibook.activity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.lordarex.libmars.widget.recyclerview.LoadingTip
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class SimilarityBookActivityTest {
    /**
     * Reassigned when a test restarts the server, so tearDown stops the running one.
     */
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
        // Robolectric's network lacks the internet capability that the screen checks before loading.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Throws NoSuchElementException when no book has this sourceId.
     */
    private fun book(id: String) = server.data("books").asJsonArray.map { it.asJsonObject }.first { it["sourceId"].asString == id }

    /**
     * The same URL the shelf entries carry, so banner image tags can be compared to it.
     */
    private fun cover(id: String) = server.baseUrl + "covers/$id.jpg"

    /** Puts the books on the shelf in this order; the shelf lists the newest first. */
    private fun shelve(vararg ids: String) = ids.forEach {
        AppProvider.getMiBookManager().addToBookshelf(TYBook("ty", it, book(it)["title"].asString, cover(it)))
    }

    /** Titles of the other books of the book's category, in the server's order. */
    private fun similar(id: String): List<String> = server.data("books").asJsonArray.map { it.asJsonObject }
        .filter { it["category"] == book(id)["category"] && it["sourceId"].asString != id }.map { it["title"].asString }

    private fun start(): SimilarityBookActivity {
        val activity = Robolectric.buildActivity(SimilarityBookActivity::class.java).setup().get()
        // Returns once items arrive, or once the loading tip's retry button shows (for example
        // after a failed load), or after 20 seconds.
        AppTestSupport.idleUntil({ activity.adapter.size > 0 || tip(activity).buttonOperate.isShown }, 20000)
        return activity
    }

    private fun tip(activity: SimilarityBookActivity): LoadingTip = activity.binding.similarityLoadingTip

    private fun listed(activity: SimilarityBookActivity) = activity.adapter.dataList.map { it.title }

    private fun scrollToEnd(activity: SimilarityBookActivity, expectedSize: Int) {
        // A condition that never holds just idles the looper for 100 ms before scrolling.
        AppTestSupport.idleUntil({ false }, 100)
        // Scrolling far past the content reaches the end and triggers the next page; the wait then
        // runs until the adapter reaches expectedSize.
        activity.binding.similarityBookRecyclerView.scrollBy(0, 100000)
        AppTestSupport.idleUntil({ activity.adapter.size == expectedSize }, 5000)
    }

    @Test
    fun theBannerShowsTheShelfCoversAndTheListTheFirstBooksSimilarBooks() {
        // 10002 is shelved last, so it leads the banner and picks the listed books.
        shelve("10001", "10002")
        val activity = start()
        val banner = activity.headerRecyclerView
        assertEquals(2, banner.adapter!!.itemCount)
        // Each banner cell carries its cover URL as the image_url tag.
        val covers = (0 until banner.childCount).map { banner.getChildAt(it).getTag(com.lordarex.libmars.R.id.image_url) }
        assertEquals(listOf(cover("10002"), cover("10001")), covers)
        assertEquals("《幽冥战神》的相似书", activity.headerBinding.similarityBookName.text.toString())
        assertEquals(similar("10002").take(10), listed(activity))
        assertEquals(View.GONE, tip(activity).visibility)
        assertNotNull(AppTestSupport.findText(activity.window.decorView, similar("10002")[0]))
        assertNotNull(AppTestSupport.findText(activity.window.decorView, "找相似"))
    }

    @Test
    fun tappingAnotherCoverLoadsThatBooksSimilarBooks() {
        shelve("10001", "10002")
        val activity = start()
        // Position 1 is 10001, the older shelf entry.
        activity.headerRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Waits for the first row to change before comparing the whole first page.
        AppTestSupport.idleUntil({ listed(activity).firstOrNull() == similar("10001")[0] }, 5000)
        assertEquals(similar("10001").take(10), listed(activity))
        assertEquals("《龙渊狂龙》的相似书", activity.headerBinding.similarityBookName.text.toString())
    }

    @Test
    fun scrollingToTheEndAppendsTheNextPagesUntilTheEndFooterShows() {
        shelve("10003")
        val activity = start()
        // With pages of 10, the category of 10003 yields 10, then 20, then all 21 others; the
        // third scroll adds none and the end footer appears.
        scrollToEnd(activity, 20)
        assertEquals(similar("10003").take(20), listed(activity))
        scrollToEnd(activity, 21)
        assertEquals(similar("10003"), listed(activity))
        scrollToEnd(activity, 21)
        AppTestSupport.idleUntil({ AppTestSupport.findText(activity.window.decorView, "没有更多了") != null }, 5000)
        assertNotNull(AppTestSupport.findText(activity.window.decorView, "没有更多了"))
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsOnceTheServerIsBack() {
        shelve("10001")
        // Stopped before the screen starts, so its first load fails and start returns on the retry
        // button.
        server.stop()
        val activity = start()
        val root = activity.window.decorView
        assertNotNull(AppTestSupport.findText(root, "网络异常，请检查网络"))
        server = AppTestSupport.startServer()
        // Retry reloads through the server that startServer just set up.
        tip(activity).buttonOperate.performClick()
        AppTestSupport.idleUntil({ activity.adapter.size > 0 }, 5000)
        assertEquals(similar("10001").take(10), listed(activity))
        assertEquals(View.GONE, tip(activity).visibility)
    }
}

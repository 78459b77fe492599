/*
 * Robolectric tests of IncomeHistoryActivity's coin and money history tabs against a StubApiServer
 * started and stopped around every test, comparing the lists with the server's income data. open
 * builds the activity, adding the tab extra only when one is given, and waits for its views to
 * settle. list finds a tab's RecyclerView by the fragment's type, and records picks the server
 * rows the money tab must show, in the order it must show them.
 */
package com.lordarex.mibook.mvvm.mine

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.mvvm.mine.activity.IncomeHistoryActivity
import com.lordarex.mibook.mvvm.mine.fragment.GoldCoinHistoryListFragment
import com.lordarex.mibook.mvvm.mine.fragment.IncomeHistoryListFragment
import com.lordarex.mibook.mvvm.mine.fragment.MoneyHistoryListFragment
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h640dp")
class IncomeHistoryActivityTest {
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
     * A null tab leaves the extra out, so the activity's default tab is exercised rather than an
     * explicit 0.
     */
    private fun open(tab: Int?): IncomeHistoryActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IncomeHistoryActivity::class.java)
        tab?.let { intent.putExtra("INTENT_INCOME_TAB", it) }
        val activity = Robolectric.buildActivity(IncomeHistoryActivity::class.java, intent).setup().get()
        AppTestSupport.idleUntilSettled(activity.window.decorView, 5000)
        return activity
    }

    /**
     * first throws if no fragment of type T is attached.
     */
    private inline fun <reified T : IncomeHistoryListFragment> IncomeHistoryActivity.list(): RecyclerView =
        supportFragmentManager.fragments.filterIsInstance<T>().first().requireView().findViewById(R.id.recycler_view)

    /** The records of the server's data file for the user and type, newest first. */
    private fun records(uid: String, type: String) = server.data("income").asJsonArray.map { it.asJsonObject }
        .filter { it["uid"].asString == uid && it["type"].asString == type }.sortedByDescending { it["createdOn"].asString }

    @Test
    fun theTabExtraOpensTheMoneyTabWithTheUsersMoneyRecords() {
        AppTestSupport.signInByPhone("13800138000")
        val activity = open(1)
        assertEquals(1, activity.binding.viewpager.currentItem)
        val texts = AppTestSupport.visibleTexts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf("金币明细", "零钱明细")))
        val money = records("13800138000", "money")
        // Amounts are stored in cents and shown with two decimals: an amount of 356 must appear as
        // +3.56 元.
        val amounts = money.map { String.format("+%.2f 元", it["amount"].asInt / 100.0) }
        assertEquals(amounts, texts.filter { it.endsWith(" 元") })
        // Filtering the shown texts by the expected titles keeps their on-screen order, so this
        // equality also checks newest-first ordering.
        assertEquals(money.map { it["title"].asString }, texts.filter { it in money.map { r -> r["title"].asString } })
    }

    @Test
    fun theCoinsTabListsAPageAndTheNextOnScroll() {
        AppTestSupport.signInByPhone("13800138000")
        val activity = open(null)
        assertEquals(0, activity.binding.viewpager.currentItem)
        val list = activity.list<GoldCoinHistoryListFragment>()
        // The first page holds 20 items; scrolling far past the end must load the next page,
        // bringing the total to 22.
        AppTestSupport.idleUntil({ list.adapter?.itemCount == 20 }, 3000)
        list.scrollBy(0, 100000)
        AppTestSupport.idleUntil({ list.adapter?.itemCount == 22 }, 3000)
        assertEquals(22, list.adapter?.itemCount)
    }

    @Test
    fun signedOutTheListsAskToSignIn() {
        val activity = open(1)
        // Signed out, the page shows the sign-in prompt and the money list stays empty.
        assertTrue(AppTestSupport.visibleTexts(activity.window.decorView).contains("登录后查看收入明细"))
        assertEquals(0, activity.list<MoneyHistoryListFragment>().adapter?.itemCount)
    }
}

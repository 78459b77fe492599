/*
 * Checks the withdraw order list and the recharge order detail dialog against a StubApiServer,
 * started before and stopped after each test. withdrawList opens the list with the given extras
 * and waits for it to settle. Expected amounts come from the withdraw_orders data, filtered by
 * type and then summed or ranked. The recharge test starts the detail screen through its own start
 * method from a plain activity, then builds it from the captured intent.
 */
package com.lordarex.mibook.activity.account

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.activity.RechargeOrderDetailDialogActivity
import com.lordarex.stubserver.StubApiServer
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
import java.util.Locale

/**
 * The tall 2000dp screen lets more ranking rows lay out at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class WithdrawAndRechargeOrderTest {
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
     * A null type leaves out WITHDRAW_TYPE, so the list picks its default; the first test expects
     * type 0 in that case.
     */
    private fun withdrawList(type: Int?, guideToRate: Boolean = false): MartianWithdrawOrderListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MartianWithdrawOrderListActivity::class.java)
            .putExtra("WITHDRAW_GUIDE_TO_RATE", guideToRate)
        type?.let { intent.putExtra("WITHDRAW_TYPE", it) }
        val activity = Robolectric.buildActivity(MartianWithdrawOrderListActivity::class.java, intent).setup().get()
        AppTestSupport.idleUntilSettled(activity.window.decorView, 5000)
        return activity
    }

    private fun orders(type: Int) = server.data("withdraw_orders").asJsonArray.map { it.asJsonObject }.filter { it["type"].asInt == type }

    /**
     * Amounts are in fen, so 4000 becomes 40.00; the US locale keeps the decimal point a dot.
     */
    private fun yuan(fen: Int) = String.format(Locale.US, "%.2f", fen / 100.0)

    @Test
    fun theWithdrawListShowsTheRankOfTheTypeUnderItsHeaderAndPagesOnScroll() {
        val activity = withdrawList(null)
        val zero = orders(0)
        val texts = AppTestSupport.visibleTexts(activity.window.decorView)
        // The texts list doubles as the failure message.
        assertTrue(texts.toString(), texts.contains("已有${zero.size}人提现，累计${yuan(zero.sumOf { it["money"].asInt })}元"))
        assertTrue(texts.contains("提现排行"))
        val list = activity.findViewById(R.id.recycler_view) as RecyclerView
        AppTestSupport.idleUntil({ list.adapter?.itemCount == 17 }, 3000)
        // Keeps the amount texts and drops the header line, which also ends in the currency sign.
        val shown = texts.filter { it.endsWith("元") && !it.startsWith("已有") }
        // Rows are ranked by amount, largest first, so the shown amounts match the top of the
        // sorted data.
        assertEquals(zero.map { it["money"].asInt }.sortedDescending().take(shown.size).map { yuan(it) + "元" }, shown)
        assertEquals(17, list.adapter?.itemCount)

        val one = withdrawList(1)
        assertTrue(AppTestSupport.visibleTexts(one.window.decorView).contains("已有${orders(1).size}人提现，累计${yuan(orders(1).sumOf { it["money"].asInt })}元"))
    }

    @Test
    fun afterAWithdrawalTheListAsksForARatingInTheMarket() {
        val activity = withdrawList(0, guideToRate = true)
        val dialog = AppTestSupport.shownDialogWith("去评分") as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A condition that already holds idles the looper once, running what the click posted.
        AppTestSupport.idleUntil({ true }, 0)
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals(Uri.parse("market://details?id=com.lordarex.mibook"), market.data)
    }

    @Test
    fun theRechargeOrderDialogShowsTheOrderInItsNightModeOrTheServersError() {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // 7 is the request code, checked below, and true is the night mode checked on the built
        // dialog.
        RechargeOrderDetailDialogActivity.startRechargeOrderDetail(from, 9002, 7, true, 0)
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        // Robolectric only records the start, so the dialog activity is built from the captured
        // intent.
        val detail = Robolectric.buildActivity(RechargeOrderDetailDialogActivity::class.java, started.intent).setup().get()
        AppTestSupport.idleUntilSettled(detail.window.decorView, 3000)
        assertTrue(AppTestSupport.visibleTexts(detail.window.decorView).containsAll(listOf("VIP会员(季卡)", "40.00元", "未支付")))
        assertTrue(detail.nightMode)

        // With 12345 in place of 9002, the dialog shows the server's error text.
        RechargeOrderDetailDialogActivity.startRechargeOrderDetail(from, 12345, 7, false, 486)
        val missing = Robolectric.buildActivity(RechargeOrderDetailDialogActivity::class.java, shadowOf(from).nextStartedActivityForResult.intent).setup().get()
        AppTestSupport.idleUntilSettled(missing.window.decorView, 3000)
        assertNotNull(AppTestSupport.findText(missing.window.decorView, "订单不存在"))
    }
}

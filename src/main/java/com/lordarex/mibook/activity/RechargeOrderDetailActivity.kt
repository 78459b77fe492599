/*
 * Shows one recharge order. onCreate builds the screen and calls loadOrder, and the
 * pull-to-refresh gesture calls it again. loadOrder fetches the order through the API service in
 * the activity's lifecycle scope. On success it fills the text views, on failure it shows the
 * error text in the tip view, and either way the refresh spinner stops once the job ends.
 */
package com.lordarex.mibook.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.R
import com.lordarex.mibook.lib.account.response.RechargeOrder
import com.lordarex.mibook.lib.model.activity.MiBackableActivity
import com.lordarex.mibook.mvvm.base.launchCatching
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import java.util.Locale

/**
 * One recharge order, loaded by the id in the extra RECHARGE_ORDER_ID; pulling down loads it again.
 */
open class RechargeOrderDetailActivity : MiBackableActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_order_detail)
        initToolbar()
        refreshLayout = findViewById(R.id.libmars_str_refresh_layout) as SwipeRefreshLayout
        refreshLayout.setColorSchemeResources(CommonProvider.getThemeManager().getThemeColorRes())
        refreshLayout.setOnRefreshListener { loadOrder() }
        loadOrder()
    }

    fun loadOrder() {
        val orderId = getIntExtra(RECHARGE_ORDER_ID, -1)
        // This is set before launching, so the spinner shows on the first load too, not only on a
        // pull.
        refreshLayout.isRefreshing = true
        // invokeOnCompletion runs after success, failure or cancellation, so the spinner is turned
        // off in every case.
        lifecycleScope.launchCatching({
            val order = RetrofitManager.getInstance().getService(ApiService::class.java)
                .getRechargeOrder(orderId).requireData()
            // A null order leaves the earlier content on screen and shows no tip.
            order?.let { showOrder(it) }
        }) {
            showOrderTip(it.errorMsg)
        }.invokeOnCompletion { refreshLayout.isRefreshing = false }
    }

    private fun text(id: Int): TextView = findViewById(id) as TextView

    private fun showOrder(order: RechargeOrder) {
        // Hides any error tip left from an earlier failed load.
        text(R.id.recharge_order_tip).visibility = View.GONE
        text(R.id.recharge_order_product).text = order.productName.orEmpty()
        // money is in cents, so 1999 shows as 19.99元; Locale.US keeps the decimal point a dot.
        text(R.id.recharge_order_money).text = String.format(Locale.US, "%.2f元", order.money / 100.0)
        text(R.id.recharge_order_id).text = order.id.toString()
        text(R.id.recharge_order_pay_type).text = order.payType.orEmpty()
        text(R.id.recharge_order_status).setText(if (order.paid) R.string.recharge_order_paid else R.string.recharge_order_unpaid)
        text(R.id.recharge_order_time).text = order.createdOn.orEmpty()
    }

    private fun showOrderTip(message: String) {
        text(R.id.recharge_order_tip).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    companion object {
        const val RECHARGE_ORDER_ID = "RECHARGE_ORDER_ID"
    }
}

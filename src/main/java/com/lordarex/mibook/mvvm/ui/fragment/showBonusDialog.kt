package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Forwards coins, errMsg, extraId and extraCoins to d1 in this order.
 */
suspend fun WebViewFragment.showBonusDialog(coins: Int, errMsg: String, extraId: Long, extraCoins: Int) {
    d1(coins,errMsg,extraId,extraCoins)
}

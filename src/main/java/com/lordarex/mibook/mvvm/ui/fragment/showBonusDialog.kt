package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Forwards coins, errMsg, extraId and extraCoins to showBonus in this order.
 */
suspend fun WebViewFragment.showBonusDialog(coins: Int, errMsg: String, extraId: Long, extraCoins: Int) {
    showBonus(coins,errMsg,extraId,extraCoins)
}

package com.lordarex.mibook.mvvm.mine.fragment

/**
 * The coins the user has earned.
 */
class GoldCoinHistoryListFragment : IncomeHistoryListFragment() {
    override val incomeType: String = "coins"

    override fun formatAmount(amount: Int): String = "+$amount 金币"
}

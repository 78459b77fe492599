package com.lordarex.mibook.mvvm.mine.fragment

import java.util.Locale

/**
 * The money the user has earned; amounts are in fen.
 */
class MoneyHistoryListFragment : IncomeHistoryListFragment() {
    override val incomeType: String = "money"

    override fun formatAmount(amount: Int): String = String.format(Locale.US, "+%.2f 元", amount / 100.0)
}

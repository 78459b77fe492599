package com.lordarex.mibook.mvvm.mine.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The income history screen's tab: 0 coins, 1 money.
 */
class IncomeHistoryViewModel : ViewModel() {
    var selectedTab = 0
}

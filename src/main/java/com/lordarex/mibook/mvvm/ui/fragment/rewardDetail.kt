package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Title first, then extraBonus; swapping them changes what b1 receives.
 */
suspend fun WebViewFragment.rewardDetail(title: String, extraBonus: String) {

    b1(title, extraBonus)
}

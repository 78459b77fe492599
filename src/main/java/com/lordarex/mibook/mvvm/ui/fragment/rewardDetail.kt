package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Title first, then extraBonus; swapping them changes what showRewardDetail receives.
 */
suspend fun WebViewFragment.rewardDetail(title: String, extraBonus: String) {

    showRewardDetail(title, extraBonus)
}

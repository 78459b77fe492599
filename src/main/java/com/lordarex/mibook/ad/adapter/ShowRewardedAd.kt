/*
 * Suspend wrapper passing the given Activity to the ad's showRewardVideoAd call.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity

import com.ptg.adsdk.lib.interf.PtgRewardVideoAd

internal suspend fun showRewardedAd(rewardedAd: PtgRewardVideoAd, activity: Activity) {
    rewardedAd.showRewardVideoAd(activity)
}

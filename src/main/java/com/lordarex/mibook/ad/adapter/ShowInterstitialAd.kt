/*
 * Suspend wrapper passing the given Activity to the interaction ad's showInteractionAd call.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity

import com.ptg.adsdk.lib.interf.PtgInteractionAd

internal suspend fun showInterstitialAd(interactionAd: PtgInteractionAd, activity: Activity) {
    interactionAd.showInteractionAd(activity)
}

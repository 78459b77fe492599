/*
 * Thin helper that has the SDK show an already loaded interstitial ad in the given activity.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import com.meishu.sdk.core.ad.interstitial.InterstitialAd

/**
 * @description: 展示插屏广告
 */
internal fun showInterstitialAd(interactionAd: InterstitialAd, activity: Activity) {
	interactionAd.showAd(activity)
}

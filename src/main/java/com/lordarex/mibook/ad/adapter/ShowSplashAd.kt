/*
 * Suspend wrapper that shows the splash ad inside the given ViewGroup.
 */
package com.lordarex.mibook.ad.adapter

import android.view.ViewGroup

import com.ptg.adsdk.lib.interf.PtgSplashAd

internal suspend fun showSplashAd(splashAd: PtgSplashAd, viewGroup: ViewGroup) {
    splashAd.showAd(viewGroup)
}

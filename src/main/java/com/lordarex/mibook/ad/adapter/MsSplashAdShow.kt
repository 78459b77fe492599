/*
 * Thin helper that has the SDK show a loaded splash ad inside the given container view.
 */
package com.lordarex.mibook.ad.adapter

import android.view.ViewGroup
import com.meishu.sdk.core.ad.splash.ISplashAd

/**
 * @description: 展示开屏广告
 */
internal fun showSplashAd(splashAd: ISplashAd<*>, viewGroup: ViewGroup) {
	splashAd.showAd(viewGroup)
}

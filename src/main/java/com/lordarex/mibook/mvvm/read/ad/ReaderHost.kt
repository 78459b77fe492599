package com.lordarex.mibook.mvvm.read.ad

import com.lordarex.libsliding.SlidingLayout
import com.lordarex.mibook.ad.RewardedAdManager

/**
 * What the page ads ask of the reader screen: where touches go, the rows a page ad covers, and the
 * offers that take the ads away.
 */
interface ReaderHost {
    fun setTouchBlock(touchBlockType: SlidingLayout.TouchBlockType)

    fun setAdY(y: Float, y2: Float)

    fun showRewardVideo(entryPoint: RewardedAdManager.VideoEntryPoint)

    fun showVip(source: String, fromAd: Boolean)
}

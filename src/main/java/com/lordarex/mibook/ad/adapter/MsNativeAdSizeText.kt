/*
 * Formats the width and height of a MixAd.AdInfo as a log string each time it is invoked.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class MsNativeAdSizeText(private val adInfo: MixAd.AdInfo) : () -> String {
    override fun invoke(): String {
        return "width:${adInfo.width} height:${adInfo.height}"
    }
}

package com.lordarex.mibook.ad.gromore.vivo

import com.vivo.mobilead.unified.vnative.VNativeAd

/**
 * Passes a registered vivo ad's show and clicks on to GroMore.
 */
class NativeAdInteractionListener(private val ad: VivoNativeAd) : VNativeAd.AdInteractionListener {
    override fun onAdShow(vNativeAd: VNativeAd?) = ad.callAdShow()

    override fun onAdClick(vNativeAd: VNativeAd?) = ad.callAdClick()

    override fun onAdClose(vNativeAd: VNativeAd?) {
    }
}

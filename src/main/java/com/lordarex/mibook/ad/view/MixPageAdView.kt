package com.lordarex.mibook.ad.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdError
import com.lordarex.mixad.mediation.ads.MixAdView
import com.lordarex.mixad.mediation.listener.MixAdListener
import com.lordarex.mixad.sdk.view.AdViewHolder

/**
 * The reader's native ad view of position pid: loads the ads and binds one to the views of a page.
 */
@SuppressLint("ViewConstructor")
class MixPageAdView(context: Context, pid: String) : MixAdView(context, pid) {

    override val misClickPlatform: Int = 0

    fun loadAd() {
        loadAd(1, 0)
    }

    /**
     * Binds ad to the views of viewHolder, which container shows; its exposure and clicks reach the
     * listener.
     */
    fun bindLinkAd(container: ViewGroup, ad: MixAd?, viewHolder: AdViewHolder) {
        if (ad != null) {
            mixAdViewImpl.bindAd(getActivity(), ad, viewHolder)
        }
    }

    /**
     * The reader's listener of the page ads; it overrides what it needs.
     */
    abstract class MixAdViewAdListener : MixAdListener {
        override fun onAdLoaded(ad: MixAd?) {}
        override fun onAdLoadFailed(error: MixAdError?) {}
        override fun onAdDisplayed(ad: MixAd?) {}
        override fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?) {}
        override fun onAdClicked(ad: MixAd?) {}
        override fun onAdHidden(ad: MixAd?) {}
    }
}

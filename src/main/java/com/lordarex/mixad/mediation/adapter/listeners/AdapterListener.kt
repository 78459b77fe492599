/*
 * The callbacks an adapter calls for one ad. The interstitial and rewarded listeners add a close
 * event with a flag: whether the ad was closed, or whether the reward was verified.
 */
package com.lordarex.mixad.mediation.adapter.listeners

import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.adapter.AdapterError

/**
 * What an adapter reports to the mediation about one ad.
 */
interface AdapterListener {
    fun onAdLoaded(mixAd: MixAd?)

    fun onAdLoadFailed(error: AdapterError)

    fun onAdDisplayed(mixAd: MixAd?)

    fun onAdDisplayFailed(error: AdapterError, mixAd: MixAd?)

    fun onAdClicked(mixAd: MixAd?)

    fun onAdHidden(mixAd: MixAd?)
}

interface InterstitialAdapterListener : AdapterListener {
    fun onInterstitialDismissed(closed: Boolean, mixAd: MixAd?)
}

interface RewardedAdapterListener : AdapterListener {
    fun onRewardedAdClosed(rewardVerify: Boolean, mixAd: MixAd?)
}

package com.lordarex.mixad.mediation.listener

import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdError

/**
 * What the app hears of an ad position; the calls come on the main thread.
 */
interface MixAdListener {
    fun onAdLoaded(ad: MixAd?)

    fun onAdLoadFailed(error: MixAdError?)

    fun onAdDisplayed(ad: MixAd?)

    fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?)

    fun onAdClicked(ad: MixAd?)

    fun onAdHidden(ad: MixAd?)
}

/**
 * A listener of a rewarded position: isRewardValid tells whether the user earned the reward.
 */
interface RewardAdListener : MixAdListener {
    fun onUserRewarded(isRewardValid: Boolean, ad: MixAd?)
}

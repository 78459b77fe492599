/*
 * Gives every adapter the same failing load and show for formats it does not serve. Adapters
 * delegate AdLoader and AdShower to this object, and any method an adapter declares itself takes
 * precedence over the delegated one. Each load here reports onAdLoadFailed with an invalid-params
 * error. Each show reports onAdDisplayFailed with an invalid-ad error and the MixAd from the show
 * parameters. No SDK is touched, and a null listener makes the call do nothing.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams

/**
 * The formats a network does not serve: an adapter of fewer formats delegates the others here, and
 * their loads and shows fail.
 */
object UnservedFormats : AdLoader, AdShower {
    /**
     * App-open loads fail, as do the interstitial, rewarded and native loads below.
     */
    override suspend fun loadAppOpenAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) =
        unserved(mixAdapterListener)

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) = unserved(mixInterstitialAdapterListener)

    override suspend fun loadRewardedAd(
        parameters: LoadParams?, activity: Activity?, mixRewardedAdapterListener: RewardedAdapterListener?
    ) = unserved(mixRewardedAdapterListener)

    override suspend fun loadNativeAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) =
        unserved(mixAdapterListener)

    override suspend fun showAppOpenAd(parameters: ShowParams?, activity: Activity?, mixAdapterListener: AdapterListener?) =
        unshown(parameters, mixAdapterListener)

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) = unshown(parameters, mixInterstitialAdapterListener)

    override suspend fun showRewardedAd(
        parameters: ShowParams?, activity: Activity?, mixRewardedAdapterListener: RewardedAdapterListener?
    ) = unshown(parameters, mixRewardedAdapterListener)

    /**
     * Load failures use invalidParams. No ad exists yet, so none is passed.
     */
    private fun unserved(listener: AdapterListener?) {
        listener?.onAdLoadFailed(AdapterError.invalidParams())
    }

    /**
     * Display failures use invalidAd and pass along whatever MixAd the caller supplied, which may
     * be null.
     */
    private fun unshown(parameters: ShowParams?, listener: AdapterListener?) {
        listener?.onAdDisplayFailed(AdapterError.invalidAd(), parameters?.getMixAd())
    }
}

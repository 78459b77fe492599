package com.lordarex.mixad.mediation.adapter

import android.app.Activity
import android.content.Context
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams

/**
 * An ad network's adapter, made by the SDK through its (MixAdSdkImpl, String) constructor for the
 * network (union) adUnionProvider. What it can load, show and bind it says by implementing
 * AdLoader, AdShower, NativeBinder and LossNotifier.
 */
abstract class MediationAdapter(
    val mixAdSdkImpl: MixAdSdkImpl,
    val adUnionProvider: String,
) {
    abstract suspend fun initialize(
        parameters: InitParams?,
        activity: Activity?,
        completionListener: MixAdapter.CompletionListener?
    )

    abstract fun getAdapterVersion(): String

    abstract fun getSdkVersion(): String?

    abstract fun onDestroy()

    fun getApplicationContext(activity: Activity?): Context? =
        activity?.applicationContext ?: mixAdSdkImpl.context

    fun isActivityInvalid(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    /** The price a loss notice reports: the winner's, or the loser's own when no ad won. */
    fun getWinEcpm(winAd: MixAd?, lossAd: MixAd): Int = winAd?.ecpm ?: lossAd.ecpm
}

interface AdLoader {
    suspend fun loadAppOpenAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?)

    suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    )

    suspend fun loadRewardedAd(
        parameters: LoadParams?, activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    )

    suspend fun loadNativeAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?)
}

interface AdShower {
    suspend fun showAppOpenAd(parameters: ShowParams?, activity: Activity?, mixAdapterListener: AdapterListener?)

    suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    )

    suspend fun showRewardedAd(
        parameters: ShowParams?, activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    )
}

interface NativeBinder {
    suspend fun bindNativeAd(parameters: BindParams?, activity: Activity?, mixAdapterListener: AdapterListener?)
}

interface LossNotifier {
    /**
     * Tells the network that lossAd lost to winAd.
     */
    fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?)
}

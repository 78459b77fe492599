/*
 * Loads native ads through the position's AdStrategy and binds them to the app's views; both calls
 * do nothing while getStrategy() returns null.
 */
package com.lordarex.mixad.impl.mediation.ads

import android.app.Activity
import android.content.Context
import com.lordarex.mixad.impl.sdk.AdStrategy
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.sdk.view.AdViewHolder

/**
 * The native ads of a MixAdView's position: loads several at once and binds one to the app's views.
 */
class MixAdViewImpl(host: ActivityProvider?, context: Context, pid: String) : MixAdImpl(host, context, pid) {

    fun loadAd(
        adCount: Int,
        scene: Int,
        onSuccess: ((MutableList<MixAd>) -> Unit)?,
        onFailed: ((AdStrategy.LoadFailed) -> Unit)?,
    ) {
        AdLogger.debug({ "【Pid:$pid】加载${adCount}条信息流广告 scene:$scene" })
        // The strategy waits 1 ms before requesting; the list is kept in ads, and a null list
        // reaches onSuccess as an empty mutable one.
        getStrategy()?.load(1, result = {
            ads = it
            onSuccess?.invoke(it.orEmpty().toMutableList())
        }, fail = { onFailed?.invoke(it) }, adCount = adCount)
    }

    fun bindAd(activity: Activity?, ad: MixAd, viewHolder: AdViewHolder) {
        // Set before binding, so the ad carries the position's current extra info.
        ad.updateExtraInfo(extraInfo)
        getStrategy()?.bind(activity, ad, viewHolder)
    }
}

package com.lordarex.mibook.ad.util

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot

/**
 * Helpers of GroMore's custom networks and of the app's ad views.
 */
object GMAdUtils {
    /**
     * The app's position that GroMore loads for, which the app passes as the slot's user data, or
     * placementKey.
     */
    @JvmStatic
    fun getPid(adSlot: AdSlot?, placementKey: String): String =
        adSlot?.userData?.takeIf { it.isNotEmpty() } ?: placementKey

    @JvmStatic
    fun removeSelfFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}

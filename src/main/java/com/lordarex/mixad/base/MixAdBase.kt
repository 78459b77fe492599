package com.lordarex.mixad.base

import com.lordarex.mixad.mediation.listener.MixAdListener

/**
 * Holds the app's listener of an ad position until destroyed.
 */
open class MixAdBase {
    private var adListener: MixAdListener? = null

    val listener: MixAdListener?
        get() = adListener

    fun setListener(listener: MixAdListener?) {
        adListener = listener
    }

    open fun destroy() {
        adListener = null
    }
}

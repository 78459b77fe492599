/*
 * Keeps the MixAd built for one network ad, together with its wrapper, and gates the network's
 * callbacks. Each handle method except handleClick runs its block at most once. No flag is ever
 * reset, so one listener covers a single load and show.
 */
package com.lordarex.mixad.mediation.adapter.listeners

import android.content.Context
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdWrapper
import java.lang.ref.WeakReference

/**
 * Base of an adapter's listener to its network SDK: it holds the ad it made, and lets each
 * one-time event (exposure, close, failure) through once.
 */
open class AdListenerBase<T : AdapterListener>(
    val weakReferenceContext: WeakReference<out Context?>?,
    val pid: String?,
    val adSlot: AdSlot?,
    val adapterListener: T?,
) {
    /**
     * Set only by createMixAd, and null until the network ad has been wrapped.
     */
    var mixAd: MixAd? = null
        private set
    private var wrapper: MixAdWrapper<*>? = null
    var isExposed = false
        private set
    /**
     * handleHidden and handleDisplayFailed share this flag. After a display failure a later hidden
     * event is dropped, and the other way round.
     */
    private var isHidden = false
    private var isLoadFailed = false

    val isBidding: Boolean
        get() = adSlot?.isBidding == true

    val slotId: String?
        get() = adSlot?.sid

    /**
     * Reads and writes the wrapper's flag. With no wrapper, a read returns false and a write is
     * dropped.
     */
    var isRendered: Boolean
        get() = wrapper?.isRendered == true
        set(value) {
            wrapper?.isRendered = value
        }

    fun createMixAd(wrapper: MixAdWrapper<*>): MixAd? {
        this.wrapper = wrapper
        return MixAd(adSlot, wrapper, this).also { mixAd = it }
    }

    /**
     * Clicks may repeat, so the block runs on every call.
     */
    fun handleClick(block: () -> Unit) {
        block()
    }

    fun handleExposed(block: () -> Unit) {
        if (!isExposed) {
            isExposed = true
            block()
        }
    }

    fun handleHidden(block: () -> Unit) {
        if (!isHidden) {
            isHidden = true
            block()
        }
    }

    fun handleLoadFailed(block: () -> Unit) {
        if (!isLoadFailed) {
            isLoadFailed = true
            block()
        }
    }

    fun handleDisplayFailed(block: () -> Unit) = handleHidden(block)
}

/*
 * Builds MixAdErrors for adapters. create passes on a code reported by the network, and each named
 * factory returns a fixed negative code from -2 to -9 with its own message.
 */
package com.lordarex.mixad.mediation.adapter

import com.lordarex.mixad.mediation.MixAdError

/**
 * An error an adapter or the mediation reports for a network.
 */
class AdapterError(code: Int, message: String?) : MixAdError(code, message) {
    companion object {
        /**
         * A null network code becomes -1, which is the one negative code the factories below do
         * not use.
         */
        @JvmStatic
        fun create(errorCode: Int?, mediationErrorMessage: String?) = AdapterError(errorCode ?: -1, mediationErrorMessage)

        @JvmStatic
        fun invalidParams() = AdapterError(-2, "invalid parameters")

        @JvmStatic
        fun invalidAd() = AdapterError(-3, "invalid ad")

        @JvmStatic
        fun noActivity() = AdapterError(-4, "no activity")

        @JvmStatic
        fun noAdData() = AdapterError(-5, "no ad data")

        @JvmStatic
        fun timeout() = AdapterError(-6, "timeout")

        @JvmStatic
        fun noFill() = AdapterError(-7, "no ad filled")

        @JvmStatic
        fun networkError() = AdapterError(-8, "network unavailable")

        @JvmStatic
        fun notInitialized() = AdapterError(-9, "network not initialized")
    }
}

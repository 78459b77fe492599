package com.lordarex.mixad.mediation.adapter

/**
 * The state of an adapter's network SDK start.
 */
interface MixAdapter {
    enum class InitializationStatus {
        INITIALIZING, INITIALIZED_SUCCESS, INITIALIZED_FAILURE
    }

    fun interface CompletionListener {
        fun onComplete(status: InitializationStatus?, message: String?)
    }
}

/**
 * The formats of an ad; type is what slots and ads carry.
 */
enum class MixAdFormat(val type: String) {
    SPLASH("splash"),
    REWARD_VIDEO("reward_video"),
    INTERSTITIAL("interstitial"),
    NATIVE("native"),
}

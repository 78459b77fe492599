package com.lordarex.mixad.impl.sdk.ads

/**
 * An ad position (pid) of the app and its slots; the networks in coolPlatforms sit out a while
 * after failing coolThreshold times in a row.
 */
class AdPosition(
    val pid: String? = null,
    val slots: List<AdSlot>? = null,
    val coolPlatforms: List<String>? = null,
    val coolDuration: Long = 0,
    val coolThreshold: Int = 0,
) {
    fun isCoolPlatform(union: String): Boolean = coolPlatforms?.contains(union) == true
}

/**
 * The positions file: the app id of each network and the positions.
 */
class AdsPositionResult(
    val unionAppids: Map<String, String>? = null,
    val positions: List<AdPosition>? = null,
)

/**
 * How reading the positions went; an error falls back to the built-in slots.
 */
enum class RequestState {
    SUCCESS, ERROR;

    fun isError(): Boolean = this == ERROR
}

package com.lordarex.mibook.ad.gromore

/**
 * A custom network's ad in GroMore that the app tells of its loss, with the price that won.
 */
interface GromoreCustomAd {
    fun sendBiddingLoss(winEcpm: Int)
}

package com.lordarex.mixad.sdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl

/**
 * The device's connection, for networks that load only on Wi-Fi.
 */
object NetworkStatusManager {
    fun isWiFiConnected(): Boolean {
        val manager = MixAdSdkImpl.getInstance()?.context
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}

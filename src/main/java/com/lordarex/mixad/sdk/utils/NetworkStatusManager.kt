package com.lordarex.mixad.sdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lordarex.libmars.common.CommonProvider

object NetworkStatusManager {
    /**
     * Whether the device has a network that reaches the internet.
     */
    fun isNetworkConnected(): Boolean = CommonProvider.getNetworkManager().isNetworkAvailable()

    /**
     * Whether the device's active network is Wi-Fi.
     */
    fun isWiFiConnected(): Boolean {
        val manager = CommonProvider.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}

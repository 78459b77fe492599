package com.lordarex.mixad.impl.sdk.event

import android.app.Activity

/**
 * Receives the activity events that ad networks wait for (permission answers). No network in the
 * app listens for them, so nothing is passed on.
 */
object AdEventInstance {
    fun onRequestPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}

package com.lordarex.mixad.impl.sdk.event

import android.app.Activity

/**
 * Hands the activity events that ad networks wait for (permission answers) to whoever listens.
 */
object AdEventInstance {
    fun interface PermissionResultListener {
        fun onRequestPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }

    private val permissionListeners = LinkedHashSet<PermissionResultListener>()

    fun addPermissionResultListener(listener: PermissionResultListener) {
        permissionListeners.add(listener)
    }

    fun removePermissionResultListener(listener: PermissionResultListener) {
        permissionListeners.remove(listener)
    }

    fun onRequestPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionListeners.toList().forEach { it.onRequestPermissionResult(activity, requestCode, permissions, grantResults) }
    }
}

/*
 * Tracks the activity in front through lifecycle callbacks installed by register, which
 * MixAdSdk.init calls with the application. The activity is held weakly and cleared when it is
 * destroyed. The file also offers a second-price helper.
 */
package com.lordarex.mixad.sdk.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Knows the app's activity in front, for networks that need one when the caller has none.
 */
object MixSdkUtils {
    /**
     * Replaced on each resume, so it holds the last resumed activity, even after that activity
     * pauses.
     */
    private var currentActivity: WeakReference<Activity>? = null
    private var application: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Compared by identity, so destroying a different activity does not clear this one.
            // For example, a finished screen destroyed after the next one resumed leaves the new
            // one in place.
            if (currentActivity?.get() === activity) {
                currentActivity = null
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    fun register(application: Application) {
        // Calling again with the same application does nothing, so the callbacks are never
        // registered twice. A different application takes them over from the old one.
        if (this.application !== application) {
            this.application?.unregisterActivityLifecycleCallbacks(callbacks)
            application.registerActivityLifecycleCallbacks(callbacks)
            this.application = application
        }
    }

    /**
     * The second price a winner reports when the loser's is unknown: one below its own.
     */
    @JvmStatic
    fun getLossEcpm(ecpm: Double): Double = maxOf(ecpm - 1, 0.0)

    /**
     * An activity that is finishing stays referenced until it is destroyed, so this filter returns
     * null for it.
     */
    @JvmStatic
    fun getCurrentAppActivity(): Activity? = currentActivity?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
}

/*
 * Tells the app-open ad manager when the app moves between background and foreground, judged by a
 * count of started activities. The first start after the count was zero is a return to the
 * foreground, and the stop that brings it to zero is a move to the background, unless a
 * configuration change caused that stop. backgroundSince stays -1 until the first move to the
 * background, so the first launch makes no foreground call.
 */
package com.lordarex.mibook.mvvm.appopen.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.lordarex.mibook.mvvm.appopen.activity.AppOpenRestartActivity

/**
 * Follows the app between foreground and background by its started screens and tells the app-open
 * ad manager; coming back after RESTART_INTERVAL_MS or more in the background shows the ad again.
 */
class AppForegroundObserver(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    private var backgroundSince = -1L
    private var changingConfigurations = false

    override fun onActivityStarted(activity: Activity) {
        // Only the start that lifts the count from 0 to 1 goes on.
        if (startedCount++ > 0) {
            return
        }
        // A configuration change stops and restarts the screen; the flag makes that pair count as
        // neither background nor foreground.
        if (changingConfigurations) {
            changingConfigurations = false
        } else if (backgroundSince >= 0) {
            // elapsedRealtime ignores wall-clock changes: backgrounded at 100000 and started at
            // 125000 gives 25000, below 30000, so restart is false, while 131000 makes it true.
            // The restart activity itself never counts as a restart.
            val restart = activity !is AppOpenRestartActivity &&
                SystemClock.elapsedRealtime() - backgroundSince >= RESTART_INTERVAL_MS
            AppOpenAdManager.getInstance(application).onAppForeground(application, restart)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount > 0) {
            return
        }
        if (activity.isChangingConfigurations) {
            changingConfigurations = true
        } else {
            // Overwritten at each move to the background and never reset on return.
            backgroundSince = SystemClock.elapsedRealtime()
            AppOpenAdManager.getInstance(application).onAppBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        const val RESTART_INTERVAL_MS = 30_000L
    }
}

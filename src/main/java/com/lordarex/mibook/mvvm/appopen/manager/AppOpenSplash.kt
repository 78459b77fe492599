package com.lordarex.mibook.mvvm.appopen.manager

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.lordarex.mibook.di.AppProvider

/**
 * Covers the screen with container while the app-open ad loads and shows in it; when the ad is
 * closed, or none can be shown, hides the container and calls onFinish.
 */
class AppOpenSplash(
    private val activity: FragmentActivity,
    private val container: ViewGroup,
    private val onFinish: () -> Unit = {},
) : AppOpenAdManager.AppOpenAdCallback {
    private val manager = AppOpenAdManager.getInstance(activity.applicationContext)
    private var finished = false

    fun start() {
        if (AppProvider.getUserManager().isAdFree()) {
            finish()
            return
        }
        container.visibility = View.VISIBLE
        if (manager.isSdkInitialized()) {
            show()
        } else {
            manager.publicReadyEvent.observe(activity) { show() }
        }
    }

    private fun show() {
        if (!finished) {
            manager.showAdIfReady(activity, container, this)
        }
    }

    override fun onAdLoaded() {
        show()
    }

    override fun onAdHidden() {
        finish()
    }

    override fun onAdFailed() {
        finish()
    }

    private fun finish() {
        if (finished) {
            return
        }
        finished = true
        container.removeAllViews()
        container.visibility = View.GONE
        manager.reset()
        onFinish()
    }
}

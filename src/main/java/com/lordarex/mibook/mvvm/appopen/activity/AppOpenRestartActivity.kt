/*
 * Hosts the app-open ad on a blank screen: onCreate gives AppOpenSplash a bare FrameLayout as its
 * container and finishes when the splash calls back.
 */
package com.lordarex.mibook.mvvm.appopen.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.lordarex.mibook.mvvm.appopen.manager.AppOpenSplash
import com.lordarex.mibook.utils.hooker.ActivityHooker

/**
 * Shows the app-open ad when the app comes back from the background, then closes.
 */
class AppOpenRestartActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        AppOpenSplash(this, container) { finish() }.start()
    }

    /**
     * Launches that ActivityHooker.shouldIntercept flags are dropped without error; all others go
     * through as usual.
     */
    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (!ActivityHooker.shouldIntercept(intent, this)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }
}

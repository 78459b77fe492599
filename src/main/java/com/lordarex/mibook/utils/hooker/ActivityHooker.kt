package com.lordarex.mibook.utils.hooker

import android.content.Context
import android.content.Intent

/**
 * Decides whether a screen's start of an intent is held back: jumps out of the app, which ads
 * lead to, go through IntentInterceptorManager's lists and rate limit; the system's pickers and
 * settings always pass.
 */
object ActivityHooker {

    fun shouldIntercept(intent: Intent, context: Context?): Boolean {
        if (IntentInterceptorManager.isSystemPickerIntent(intent) || IntentInterceptorManager.isSystemSettingsIntent(intent)) {
            return false
        }
        return IntentInterceptorManager.shouldBlock(intent) || IntentInterceptorManager.isComponentInvalid(intent, context)
    }
}

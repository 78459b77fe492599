/*
 * Shows a modal OK and Cancel question built with the platform AlertDialog builder.
 */
package com.lordarex.libmars.utils

import android.app.Activity
import android.app.AlertDialog

object DialogUtils {
    /**
     * A question with OK and Cancel; onConfirm runs on OK.
     */
    @JvmStatic
    fun showConfirmDialog(activity: Activity, title: String, message: String, onConfirm: () -> Unit) {
        // Cancel has no listener, so it only closes the dialog; onConfirm runs for the positive
        // button alone, never on back press.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

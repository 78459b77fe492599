package com.lordarex.mibook.extensions

import android.app.Activity
import android.app.AlertDialog

/**
 * A message with one button that closes it; may be called from any thread.
 */
fun Activity.showAlertDialog(title: String, message: String, button: String) {
    runOnUiThread {
        if (isFinishing || isDestroyed) return@runOnUiThread
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button, null)
            .show()
    }
}

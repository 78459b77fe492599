/*
 * Shows short toasts and holds at most one loading dialog. That dialog lives in a companion field
 * shared by the whole process, so each show replaces the previous one and any caller can dismiss
 * it.
 */
package com.lordarex.libmars.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

/**
 * Short toasts and one app-wide loading dialog.
 */
class TipToastUtil {
    companion object {
        private var loadingDialog: ProgressDialog? = null

        fun showToast(context: Context?, message: String?) {
            // A null context, or a null or empty message, shows nothing.
            if (context == null || message.isNullOrEmpty()) {
                return
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun showLoading(context: Context, message: String) {
            // Dismisses first, so two calls in a row leave only one dialog.
            dismissLoading()
            // A finishing activity gets no dialog; the field is already null from the dismiss
            // above.
            if (context is Activity && context.isFinishing) {
                return
            }
            loadingDialog = ProgressDialog(context).apply {
                setMessage(message)
                // Not cancelable, so back press does not close it; only dismissLoading does.
                setCancelable(false)
                show()
            }
        }

        fun dismissLoading() {
            loadingDialog?.takeIf { it.isShowing }?.dismiss()
            // Cleared even when the dialog is not showing, which drops the reference to its
            // context.
            loadingDialog = null
        }
    }
}

/*
 * A non-cancelable alert dialog shows an indeterminate progress bar and a message, falling back to
 * a loading string when no message is set. The message is kept in a field, so setMessage can run
 * before showing and onCreateDialog reads it when building the view; once the dialog is showing,
 * later calls update its TextView directly. showDialogSafely shows it under a fixed tag, and
 * dismiss acts only while the fragment is added and its dialog is showing.
 */
package com.lordarex.libmars.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lordarex.libmars.R

class ProgressDialogFragment : DialogFragment() {
    private var message: String? = null

    override fun dismiss() {
        // When the fragment is not added or the dialog is not showing, the call does nothing, so
        // repeated calls are harmless.
        if (isAdded && isDialogShowing) {
            dialog?.dismiss()
            super.dismiss()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity).apply {
            val inflater = activity?.layoutInflater
            val binding = inflater?.inflate(R.layout.dialog_progress, null)
            binding?.apply {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                progressBar?.isIndeterminate = true

                val messageView = findViewById<TextView>(R.id.tv_message)
                messageView?.text = message ?: getString(R.string.tip_loading)
            }
            setView(binding).setCancelable(false)
        }
        return builder.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
    }

    val isDialogShowing: Boolean
        get() = dialog?.isShowing ?: false

    /**
     * 设置点击对话框外部时是否取消
     */
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    fun setMessage(message: String?) {
        // A null message is ignored, and the previous text stays.
        message ?: return
        this.message = message
        dialog ?: return
        if (dialog?.isShowing == true) {
            val messageView = dialog?.findViewById<TextView>(R.id.tv_message)
            messageView?.text = message ?: getString(R.string.tip_loading)
        }
    }

    fun showDialogSafely(fragmentManager: FragmentManager) {
        // If a fragment with this tag exists and is added, nothing is shown; if it exists but is
        // not added, it is removed first and this one is shown.
        val dialog = fragmentManager.findFragmentByTag("progress_dialog")
        if (dialog == null) {
            super.show(fragmentManager, "progress_dialog")
        } else {
            if (!dialog.isAdded) {
                fragmentManager.beginTransaction().remove(dialog).commit()
                super.show(fragmentManager, "progress_dialog")
            }
        }
    }
}

/*
 * Shows loading, empty and error states as a vertical stack of a progress bar, a tip text and a
 * retry button. setLoadingTip first sets the visibility of the whole view: Finish hides it as
 * GONE, FinishInvisible as INVISIBLE, and every other status shows it. Then showStatus sets the
 * children. Tapping retry switches back to Loading before it calls the reload listener. The view
 * starts in the Loading look.
 */
package com.lordarex.libmars.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lordarex.libmars.R

/**
 * Loading, empty and error state of a list; the error states offer a retry button.
 */
open class LoadingTip @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class LoadStatus {
        Loading, Empty, Finish, FinishInvisible, NetworkError, ServerError
    }

    fun interface OnReloadListener {
        fun onReload()
    }

    private val progressBar = ProgressBar(context)
    private val tipView = TextView(context)
    val buttonOperate: TextView = TextView(context)
    private var reloadListener: OnReloadListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        tipView.setTextColor(context.getColor(R.color.day_text_color_thirdly))
        buttonOperate.setText(R.string.loading_retry)
        buttonOperate.setTextColor(context.getColor(R.color.theme_default))
        // Padding is in raw pixels, not dp.
        buttonOperate.setPadding(0, 24, 0, 24)
        buttonOperate.setOnClickListener {
            // Switched to Loading first, so the button hides and the spinner shows even when no
            // listener is set.
            setLoadingTip(LoadStatus.Loading)
            reloadListener?.onReload()
        }
        addView(progressBar)
        addView(tipView)
        addView(buttonOperate)
        // Only the children are set here; the layout keeps its default visibility.
        showStatus(LoadStatus.Loading)
    }

    fun setLoadingTip(status: LoadStatus) {
        visibility = when (status) {
            LoadStatus.Finish -> View.GONE
            LoadStatus.FinishInvisible -> View.INVISIBLE
            else -> View.VISIBLE
        }
        showStatus(status)
    }

    private fun showStatus(status: LoadStatus) {
        progressBar.visibility = if (status == LoadStatus.Loading) View.VISIBLE else View.GONE
        // Only the two error statuses show the retry button.
        val error = status == LoadStatus.NetworkError || status == LoadStatus.ServerError
        buttonOperate.visibility = if (error) View.VISIBLE else View.GONE
        // Finish and FinishInvisible leave the tip text as it was, since the whole view is hidden
        // for them.
        when (status) {
            LoadStatus.Loading -> tipView.setText(R.string.loading_tip)
            LoadStatus.Empty -> tipView.setText(R.string.loading_empty)
            LoadStatus.NetworkError -> tipView.setText(R.string.loading_network_error)
            LoadStatus.ServerError -> tipView.setText(R.string.loading_server_error)
            else -> {}
        }
    }

    fun setTips(tips: CharSequence?) {
        // The custom text lasts until the next status that sets its own text.
        tipView.text = tips
    }

    fun setOnReloadListener(listener: OnReloadListener?) {
        // Passing null removes the listener; retry then only switches to Loading.
        reloadListener = listener
    }
}

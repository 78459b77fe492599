/*
 * Gives the screen size and converts dp to pixels from the context's display metrics. Adding 0.5
 * rounds the result, so 1.5dp at density 3 gives 5px.
 */
package com.lordarex.libmars.common.manager

import android.content.Context

class DisplayMetricsManager(private val context: Context) {

    fun dpToPx(dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = context.resources.displayMetrics.heightPixels
}

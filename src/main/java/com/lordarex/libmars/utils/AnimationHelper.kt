package com.lordarex.libmars.utils

import android.view.View

object AnimationHelper {
    /**
     * Fades the view from its alpha to alpha.
     */
    fun fadeTo(view: View, alpha: Float) {
        view.animate().cancel()
        view.animate().alpha(alpha).setDuration(300).start()
    }
}

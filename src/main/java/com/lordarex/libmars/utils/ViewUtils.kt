package com.lordarex.libmars.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /**
     * The direct children of group, in order.
     */
    @JvmStatic
    fun getAllChildren(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }
}

package com.lordarex.libmars.utils.tablayout

import android.content.Context

/**
 * Supplies the titles (views that are PagerTitleViews) and the optional indicator of a navigator.
 */
abstract class NavigatorAdapter {
    abstract fun getCount(): Int

    abstract fun getTitleView(context: Context, index: Int): PagerTitleView

    open fun getIndicator(context: Context): PagerIndicator? = null
}

/*
 * Installs a CommonNavigator in the given MagicIndicator, with one scaling, bold-on-select title
 * per string. Taps are only reported to the callback; the highlight moves when the caller passes
 * the selection back through the MagicIndicator.
 */
package com.lordarex.libmars.utils.tablayout

import android.content.Context
import androidx.core.content.ContextCompat
import com.lordarex.libmars.R

/**
 * Puts a row of text tabs into a MagicIndicator; a tap reports the tab's index.
 */
object TabIndicatorBuilder {

    fun setupTabs(
        context: Context,
        magicIndicator: MagicIndicator,
        titles: List<String>,
        selectedScale: Float,
        adjustMode: Boolean,
        onItemSelected: (Int) -> Unit
    ) {
        val navigator = CommonNavigator(context)
        // Set before the adapter because assigning the adapter builds the views, and a mode change
        // alone does not rebuild.
        navigator.isAdjustMode = adjustMode
        navigator.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                return ScaleTransitionPagerTitleView(context, true).apply {
                    // The list is read by index during the build, so later edits to it show only
                    // after a rebuild.
                    text = titles[index]
                    textSize = 16f
                    // With a selectedScale of 1.2, a selected title is drawn at 120% and returns
                    // to 100% when left.
                    maxScale = selectedScale
                    normalColor = ContextCompat.getColor(context, R.color.day_text_color_thirdly)
                    selectedColor = ContextCompat.getColor(context, R.color.theme_default)
                    // The tap only reports the index; it does not select the tab itself.
                    setOnClickListener { onItemSelected(index) }
                }
            }
        }
        // Replaces any navigator the indicator held before.
        magicIndicator.navigator = navigator
    }
}

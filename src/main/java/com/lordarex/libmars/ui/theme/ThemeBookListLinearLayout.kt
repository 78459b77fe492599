/*
 * A LinearLayout sets its background from the theme manager's night-mode flag and updates it on
 * theme changes. It registers as a theme receiver while attached to a window and unregisters on
 * detach, applying the theme once on attach so it starts out current. setIsRoundItem switches
 * between a rounded bottom-card drawable and a flat card colour.
 */
package com.lordarex.libmars.ui.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lordarex.libmars.R
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.ui.theme.receiver.ThemeAware

class ThemeBookListLinearLayout : LinearLayout, ThemeAware {
    private var isRoundItem = false

    constructor(context: Context?) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
        CommonProvider.getThemeManager().addThemeReceiver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CommonProvider.getThemeManager().removeThemeReceiver(this)
    }

    fun setIsRoundItem(b: Boolean) {
        // Repaints only when the flag actually changes.
        if (isRoundItem != b) {
            isRoundItem = b
            applyTheme()
        }
    }

    override fun applyTheme() {
        // Returns early in the layout editor preview.
        if (isInEditMode) return
        if (isRoundItem) {
            setBackgroundResource(
                if (CommonProvider.getThemeManager().isNightMode()) R.drawable.border_background_bottom_round_card_night_12dp
                else R.drawable.border_background_bottom_round_card_day_12dp
            )
        } else {
            // Flat case uses a solid colour: the night card colour in night mode, white otherwise.
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (CommonProvider.getThemeManager().isNightMode()) R.color.night_background_card
                    else R.color.white
                )
            )
        }
    }
}

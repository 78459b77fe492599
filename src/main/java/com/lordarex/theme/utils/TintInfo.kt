package com.lordarex.theme.utils

import android.content.res.ColorStateList
import android.graphics.PorterDuff

/**
 * A tint list and tint mode, each with a flag telling whether it was set.
 */
class TintInfo {
    var hasTintList = false
    var tintList: ColorStateList? = null
    var hasTintMode = false
    var tintMode: PorterDuff.Mode? = null
}

package com.lordarex.mibook.mvvm.read.widget

import android.content.Context
import android.util.AttributeSet
import com.lordarex.mibook.ui.reader.ReaderThemeLinearLayout

/**
 * A reader page: header, text or page ad, the ad strip and footer, on the reading theme's background.
 */
class ReaderContentLayout(context: Context, attrs: AttributeSet?) : ReaderThemeLinearLayout(context, attrs)

package com.lordarex.mibook.di.manager

import android.graphics.Typeface
import com.lordarex.mibook.application.ReadingInstance

/**
 * The reader's typeface: bold when the reading settings ask for bold text.
 */
class ReaderTypefaceManager {
    fun getTypeface(): Typeface =
        if (ReadingInstance.getInstance().isBoldText()) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

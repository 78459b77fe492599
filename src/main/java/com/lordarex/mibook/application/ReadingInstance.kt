/*
 * Stores the reader's text size, line spacing, bold flag and speech rate as preference entries,
 * each read back with a fixed default when absent. Setters clamp sizes into fixed ranges before
 * writing, and the speech rate has only a getter. The constructor is private, so the one eagerly
 * built instance in the companion is the sole way in.
 */
package com.lordarex.mibook.application

import android.content.Context
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libsupport.SharedPreferencesUtils

/**
 * The reading settings, kept in preferences: text size (sp), line spacing (tenths), bold text and
 * the read-aloud speech rate (tenths).
 */
class ReadingInstance private constructor() {
    enum class ScreenOffTime { SYSTEM, ALWAYS }

    private val context: Context
        get() = CommonProvider.getAppContext()

    fun getTextSize(): Int = SharedPreferencesUtils.getInt(context, TEXT_SIZE_KEY, 18)

    /**
     * Clamps before storing: a request of 40 saves 32, and one of 8 saves 12.
     */
    fun setTextSize(size: Int) = SharedPreferencesUtils.putInt(context, TEXT_SIZE_KEY, size.coerceIn(12, 32))

    fun getLineSpacing(): Int = SharedPreferencesUtils.getInt(context, LINE_SPACING_KEY, 16)

    fun setLineSpacing(spacing: Int) = SharedPreferencesUtils.putInt(context, LINE_SPACING_KEY, spacing.coerceIn(10, 30))

    fun isBoldText(): Boolean = SharedPreferencesUtils.getBoolean(context, BOLD_TEXT_KEY, false)

    fun setBoldText(bold: Boolean) = SharedPreferencesUtils.putBoolean(context, BOLD_TEXT_KEY, bold)

    /**
     * Tenths become a multiplier: the default 10 reads as 1.0f, and a stored 15 reads as 1.5f.
     */
    fun getTtsSpeechRate(context: Context): Float = SharedPreferencesUtils.getInt(context, TTS_SPEECH_RATE_KEY, 10) / 10f

    companion object {
        const val TEXT_SIZE_KEY = "pref_reader_text_size"
        const val LINE_SPACING_KEY = "pref_reader_line_spacing"
        const val BOLD_TEXT_KEY = "pref_reader_bold_text"
        const val TTS_SPEECH_RATE_KEY = "pref_tts_speech_rate"
        private val instance = ReadingInstance()

        @JvmStatic
        fun getInstance(): ReadingInstance = instance
    }
}

/*
 * Holds nullable source, recommendation and preload URL strings, made Parcelable through the
 * parcelize plugin.
 */
package com.lordarex.mibook.mvvm.drama.activity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DramaIntent(
    val sourceName: String?,
    val sourceId: String?,
    val sourceString: String?,
    val recommendId: String?,
    val preloadUrl: String?,
) : Parcelable

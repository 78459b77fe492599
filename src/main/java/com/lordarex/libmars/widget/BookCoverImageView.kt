package com.lordarex.libmars.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lordarex.libmars.extensions.loadImage

/**
 * A book cover; the layout's background shows until the image has loaded.
 */
class BookCoverImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setCover(url: String?) {
        loadImage(url)
    }
}

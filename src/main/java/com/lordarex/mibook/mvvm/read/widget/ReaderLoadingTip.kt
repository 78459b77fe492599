package com.lordarex.mibook.mvvm.read.widget

import android.content.Context
import android.util.AttributeSet
import com.lordarex.libmars.widget.recyclerview.LoadingTip

/**
 * The reader's loading tip: loading, empty and error states over the reader's own background.
 */
class ReaderLoadingTip(context: Context, attrs: AttributeSet?) : LoadingTip(context, attrs)

/*
 * Shows one line of text that, after layout, scrolls left one pixel per computeScroll call until
 * the part wider than the view has passed, then stops. A global-layout listener, added only while
 * attached, measures that overflow, and computeScroll uses it up. While attached, the view also
 * receives theme changes and resets its text color.
 */
package com.lordarex.mibook.ad.view.container

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.ui.theme.receiver.ThemeReceiver
import com.lordarex.mibook.di.AppProvider

class HorizontalAutoScrollTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), ThemeReceiver {

    private var distance = 0f

    /**
     * 0 means not yet measured, 1 means scrolling, and 2 means finished or nothing to scroll.
     */
    private var autoScrollStatus = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        startScrolling()
    }

    init {
        // 设置文本单行显示
        this.setSingleLine(true)
        // 设置文本省略方式
        this.setEllipsize(null)
        // 设置文本横向滚动
        this.setHorizontallyScrolling(true)


        refreshTheme()
    }

    private fun startScrolling() {
        // Measures only once, so later layouts are ignored.
        if (autoScrollStatus != 0) return
        // With no layout yet, the status stays 0 and a later layout pass tries again.
        layout?.let {
            // A 300 px line in a 200 px view gives 100, so the text scrolls in 100 one-pixel
            // steps.
            distance = it.getLineWidth(0) - width
            autoScrollStatus = if (distance > 0) 1 else 2
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        if (autoScrollStatus == 1) {
            if (distance > 0) {
                distance--
                scrollBy(1, 0)
            } else {
                autoScrollStatus = 2
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        CommonProvider.getThemeManager().addThemeReceiver(this);
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        CommonProvider.getThemeManager().removeThemeReceiver(this);
    }

    override fun refreshTheme() {
        if (isInEditMode) return;
        setTextColor(
            AppProvider.getReaderThemeManager().getCurrentTheme().getTextColorPrimary()
        );
    }
}

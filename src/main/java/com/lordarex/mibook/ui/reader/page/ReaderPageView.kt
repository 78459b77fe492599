/*
 * Splits a chapter string into lines and pages and draws one page. setContent, setTextStyle and
 * size changes all run layoutPages, which needs a non-zero content area and otherwise keeps the
 * old pages. The saved character offset, position, picks the page after each layout; showPage
 * clamps the index and updates position, and onPagesLaidOut lets the owner react to the new page
 * count.
 */
package com.lordarex.mibook.ui.reader.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.ui.theme.receiver.ThemeAware
import com.lordarex.mibook.di.AppProvider

/**
 * Shows a chapter's text one page at a time. Lines are broken by character widths (a CJK character
 * is one em, other characters half of one); each paragraph starts on a new line indented by two
 * characters. Pages are laid out again when the size, text size or line spacing changes, keeping the
 * page that holds the current position.
 */
class ReaderPageView(context: Context, attrs: AttributeSet?) : View(context, attrs), ThemeAware {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var text = ""
    private var lineSpacing = 1.6f
    /**
     * The lines of each page, indent included; pageStarts holds the text offset of each page's
     * first line, index for index.
     */
    private var pages: List<List<String>> = emptyList()
    private var pageStarts: List<Int> = emptyList()
    /**
     * Offset kept across layouts; setTextStyle reads contentPos into it first so the same text
     * stays on screen.
     */
    private var position = 0

    var pageIndex = 0
        private set

    /**
     * Told when the pages have been laid out anew.
     */
    var onPagesLaidOut: (() -> Unit)? = null

    val pageCount: Int
        get() = pages.size

    /**
     * Offset in the chapter's text of the first character on the page shown.
     */
    val contentPos: Int
        get() = pageStarts.getOrElse(pageIndex) { position }

    init {
        paint.textSize = 18 * resources.displayMetrics.scaledDensity
    }

    fun setContent(text: String, contentPos: Int) {
        this.text = text
        position = contentPos
        layoutPages()
    }

    fun setTextStyle(textSizePx: Float, lineSpacing: Float) {
        position = contentPos
        paint.textSize = textSizePx
        this.lineSpacing = lineSpacing
        layoutPages()
    }

    fun showPage(index: Int) {
        // For example, 9 with 5 pages shows index 4, and with no pages the index is 0.
        pageIndex = index.coerceIn(0, (pages.size - 1).coerceAtLeast(0))
        position = contentPos
        invalidate()
    }

    fun showLastPage() = showPage(pages.size - 1)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutPages()
    }

    private fun layoutPages() {
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        if (width <= 0 || height <= 0) {
            return
        }
        val em = paint.textSize
        // At least one line per page. Example: 600 px of height and 30 px text at 1.6 spacing
        // gives 600/48 = 12.5, so 12 lines.
        val linesPerPage = (height / (em * lineSpacing)).toInt().coerceAtLeast(1)
        val lines = mutableListOf<Pair<Int, String>>()
        var start = 0
        for (paragraph in text.split('\n')) {
            var lineStart = 0
            // A paragraph's first line starts with the two-character indent already used; wrapped
            // lines start at zero.
            var used = em * 2
            for (i in paragraph.indices) {
                // Code points from U+2E80 up count as full width.
                val w = if (paragraph[i].code >= 0x2E80) em else em / 2
                if (used + w > width) {
                    // The line ends just before character i, which starts the next line.
                    lines.add(start + lineStart to (if (lineStart == 0) "\u3000\u3000" else "") + paragraph.substring(lineStart, i))
                    lineStart = i
                    used = 0f
                }
                used += w
            }
            // An empty or whitespace-only paragraph adds no final line.
            if (paragraph.isNotBlank()) {
                lines.add(start + lineStart to (if (lineStart == 0) "\u3000\u3000" else "") + paragraph.substring(lineStart))
            }
            // The +1 counts the newline removed by split, so offsets match the original text.
            start += paragraph.length + 1
        }
        // Empty text still gives one empty page, so pageCount is at least 1 after a layout.
        val chunks = lines.chunked(linesPerPage).ifEmpty { listOf(emptyList()) }
        pages = chunks.map { page -> page.map { it.second } }
        pageStarts = chunks.map { it.firstOrNull()?.first ?: 0 }
        // The last page starting at or before position, e.g. starts 0, 120 and 250 with position
        // 130 give page 1.
        pageIndex = pageStarts.indexOfLast { it <= position }.coerceAtLeast(0)
        invalidate()
        onPagesLaidOut?.invoke()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val lineHeight = paint.textSize * lineSpacing
        var y = paddingTop + paint.textSize
        for (line in pages.getOrNull(pageIndex).orEmpty()) {
            canvas.drawText(line, paddingLeft.toFloat(), y, paint)
            y += lineHeight
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
        CommonProvider.getThemeManager().addThemeReceiver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CommonProvider.getThemeManager().removeThemeReceiver(this)
    }

    override fun applyTheme() {
        paint.color = AppProvider.getReaderThemeManager().getCurrentTheme().textColorPrimary
        paint.typeface = AppProvider.getReaderTypefaceManager().getTypeface()
        invalidate()
    }
}

package com.lordarex.mibook.mvvm.read.adapter

import android.view.View
import com.lordarex.mibook.databinding.ActivityReadingBinding
import com.lordarex.mibook.mvvm.read.ad.PageAdManager
import com.lordarex.mibook.mvvm.read.data.ChapterPosition

/**
 * Turns the reader's pages: the text pages of the chapter shown, with the page ads that the
 * PageAdManager puts between them. An ad page stands between two text pages, so going on from it
 * shows the next text page and going back to it leaves the text where it was.
 */
class ReaderSlidingAdapter(
    binding: ActivityReadingBinding,
    private val pageAdManager: PageAdManager?,
    private val listener: Listener
) {
    interface Listener {
        /**
         * Past the chapter's last page (forward) or before its first page; false when there is no
         * such chapter.
         */
        fun onChapterEnd(forward: Boolean): Boolean

        fun onPageShown(isAdPage: Boolean)
    }

    class PageHolder {
        class LayoutHolder(val binding: ActivityReadingBinding?)
    }

    val layoutHolder = PageHolder.LayoutHolder(binding)
    private val content = binding.llReadingContent
    var isAdPage = false
        private set

    fun setChapter(position: ChapterPosition) {
        content.pageView.setContent(position.chapter.content, position.contentPos)
        if (position.atEnd) {
            content.pageView.showLastPage()
        }
        render()
    }

    /**
     * prefetch lets the ad manager make and load the next ad page.
     */
    fun next(prefetch: Boolean) {
        val isAd = pageAdManager?.advanceCursors(prefetch) == true
        if (!isAd) {
            val pageView = content.pageView
            if (pageView.pageIndex < pageView.pageCount - 1) {
                pageView.showPage(pageView.pageIndex + 1)
            } else if (listener.onChapterEnd(true)) {
                return
            }
        }
        render()
    }

    fun previous() {
        val wasAd = isAdPage
        pageAdManager?.rewindCursors()
        if (!wasAd) {
            val pageView = content.pageView
            if (pageView.pageIndex > 0) {
                pageView.showPage(pageView.pageIndex - 1)
            } else if (listener.onChapterEnd(false)) {
                return
            }
        }
        render()
    }

    fun render() {
        val cursor = pageAdManager?.currentCursor
        isAdPage = cursor != null
        content.pageView.visibility = if (isAdPage) View.INVISIBLE else View.VISIBLE
        content.pageAdsView.visibility = if (isAdPage) View.VISIBLE else View.GONE
        content.linkAdView.root.visibility = if (isAdPage) View.VISIBLE else View.GONE
        if (cursor != null) {
            pageAdManager?.bindPageAdView(layoutHolder, cursor)
            pageAdManager?.bindLinkAdView(layoutHolder, cursor)
        }
        listener.onPageShown(isAdPage)
    }
}

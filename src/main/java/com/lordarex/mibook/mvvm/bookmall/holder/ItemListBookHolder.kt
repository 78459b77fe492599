/*
 * Binds a single recommended book as one row of a recommendation list and opens that book on tap.
 * The last row gets extra bottom padding and a background with rounded bottom corners.
 * resetLastBookStyle restores the ordinary background once the row is no longer last.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.lordarex.libmars.extensions.TextExt
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.databinding.ItemBookMallTypeRecommendBookBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.utils.BookNavigator
import com.lordarex.theme.R

// 推荐列表
class ItemListBookHolder(
    val binding: ItemBookMallTypeRecommendBookBinding,
    viewModel: BookMallViewModel?
) : ItemBaseHolder(binding, viewModel) {
    private var channel: YWBookChannel? = null

    /**
     * Opens the book only when the context is an Activity; otherwise the tap does nothing.
     */
    private fun onBookClick(item: TYBookItem, view: View) {
        (context as? Activity)?.let {
            BookNavigator.openBook(it, item)
        }
    }

    /**
     * The channel is stored before the null check, so a channel without a book still becomes the
     * one bindPosition reports; the views then keep what they showed before.
     */
    @SuppressLint("SetTextI18n")
    override fun bindChannel(bookChannel: YWBookChannel, position: Int) {
        this.channel = bookChannel
        val bookItem = bookChannel.bookItem ?: return
        binding.bookCover.let {
            it.setCover(bookItem.coverUrl)
        }
        binding.tvBookName.text = bookItem.title.toDisplayText()
        binding.tvBookShortContent.text = StringUtils.formatText(bookItem.intro).toDisplayText()
        binding.tvBookAuthorName.text = bookItem.recTitle.toDisplayText()
        TextExt.setScore(binding.tvBookScore, bookItem.score)

        // Bottom padding is 20dp on the last row and 12dp otherwise, while the top is always 8dp.
        val horizontal = 12.dpToPx()
        binding.listBookView.setPadding(
            horizontal, 8.dpToPx(),
            horizontal, if (bookChannel.isLastBookItem) 20.dpToPx() else horizontal
        )
        binding.root.setOnClickListener {
            onBookClick(bookItem, it)
        }
        if (bookChannel.isLastBookItem) {
            binding.root.setBackgroundResource(R.drawable.theme_shape_pop_bar_bottom_12dp)
        } else {
            binding.root.setBackgroundResource(R.color.theme_color_pop_bar)
        }
    }

    /**
     * Reports the bound book on every call; unlike the grid holder, this holder keeps no exposed
     * flag.
     */
    override fun bindPosition(position: Int) {
        reportBookEvent(channel?.bookItem)
    }

    fun resetLastBookStyle() {
        channel?.isLastBookItem = false
        binding.root.setBackgroundResource(R.color.theme_color_pop_bar)
    }
}

/*
 * Shows one channel's bookItem as a card with its cover, title and formatted intro, and opens the
 * book on a tap. On bindPosition, it passes that book to reportBookEvent.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.app.Activity
import com.lordarex.libmars.extensions.showText
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.databinding.ItemBookMallTypeStaggeredBinding
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.utils.BookNavigator

/**
 * One book as a card of the two-column mall.
 */
class ItemStaggeredHolder(
    val binding: ItemBookMallTypeStaggeredBinding,
    viewModel: BookMallViewModel?
) : ItemBaseHolder(binding, viewModel) {
    private var channel: YWBookChannel? = null

    override fun bindChannel(channel: YWBookChannel, lifecyclePosition: Int) {
        // Stored before the null check, so bindPosition reads this channel's bookItem even when it
        // is null, and passes null on in that case.
        this.channel = channel
        val book = channel.bookItem ?: return
        binding.bookCover.setCover(book.coverUrl)
        binding.tvBookName.showText(book.title)
        binding.tvBookIntro.showText(StringUtils.formatText(book.intro))
        binding.root.setOnClickListener {
            (context as? Activity)?.let { BookNavigator.openBook(it, book) }
        }
    }

    override fun bindPosition(lifecyclePosition: Int) {
        reportBookEvent(channel?.bookItem)
    }
}

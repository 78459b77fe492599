/*
 * Shows channel.readingRecordBook with the chapter title from channel.readingRecord. A tap passes
 * that book to BookNavigator.startReading.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.app.Activity
import com.lordarex.libmars.extensions.showText
import com.lordarex.mibook.databinding.ItemBookMallTypeReadingRecordBinding
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.utils.BookNavigator

/**
 * The book read last, with its chapter; a tap goes on reading it.
 */
class ItemReadingRecordHolder(
    val binding: ItemBookMallTypeReadingRecordBinding,
    viewModel: BookMallViewModel?
) : ItemBaseHolder(binding, viewModel) {

    override fun bindChannel(channel: YWBookChannel, lifecyclePosition: Int) {
        val book = channel.readingRecordBook
        // Only a TYBook supplies a coverUrl here; any other Book type, or no book, passes null to
        // setCover.
        binding.bookCover.setCover((book as? TYBook)?.coverUrl)
        binding.tvBookName.showText(book?.bookName)
        binding.tvChapter.showText(channel.readingRecord?.chapterTitle)
        binding.root.setOnClickListener {
            // The tap is dropped when the holder's context is not an Activity, or when the channel
            // had no book.
            val activity = context as? Activity ?: return@setOnClickListener
            book?.let { BookNavigator.startReading(activity, it) }
        }
    }

    override fun bindPosition(lifecyclePosition: Int) {
    }
}

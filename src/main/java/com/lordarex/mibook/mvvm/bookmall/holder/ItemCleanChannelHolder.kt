/*
 * Shows a channel's whole bookList in a three-column grid through BookmallGridAdapter. On
 * bindPosition, it passes each of those books to reportBookEvent.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import androidx.recyclerview.widget.GridLayoutManager
import com.lordarex.mibook.databinding.ItemBookMallTypeChannelBinding
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallGridAdapter
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel

/**
 * One row of three books of the grouped mall.
 */
class ItemCleanChannelHolder(val binding: ItemBookMallTypeChannelBinding) : ItemBaseHolder(binding) {
    private val adapter = BookmallGridAdapter()
    /**
     * Kept from the last bind so bindPosition reports the books of the channel this holder shows
     * now. Before the first bind it is null, and nothing is reported.
     */
    private var channel: YWBookChannel? = null

    init {
        binding.rvBooks.layoutManager = GridLayoutManager(context, 3)
        binding.rvBooks.adapter = adapter
    }

    override fun bindChannel(channel: YWBookChannel, lifecyclePosition: Int) {
        this.channel = channel
        adapter.setBooks(channel.bookList)
    }

    override fun bindPosition(lifecyclePosition: Int) {
        channel?.bookList?.forEach { reportBookEvent(it) }
    }
}

/*
 * Turns a channel's otherChannels into a horizontal row of tags. Tapping a tag opens that
 * channel's list by its mcid, using the view model's seed, or 0 when there is no view model. The
 * tags adapter and its click listener are created once per holder; each bind only swaps channels
 * and the tag titles.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import androidx.recyclerview.widget.LinearLayoutManager
import com.lordarex.mibook.databinding.ItemBookMallTypeTabBinding
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.channel.model.ListChannelInfo
import com.lordarex.mibook.mvvm.router.AppRouter
import com.lordarex.mibook.mvvm.ui.adapter.TagsAdapter

/**
 * A row of channel entries; a tap opens that channel's list.
 */
class ItemTabHolder(
    val binding: ItemBookMallTypeTabBinding,
    viewModel: BookMallViewModel?
) : ItemBaseHolder(binding, viewModel) {
    private val tagsAdapter = TagsAdapter.builder().build()
    private var channels: List<YWBookChannel.Channel> = emptyList()

    init {
        binding.rvTabs.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvTabs.adapter = tagsAdapter
        tagsAdapter.setOnTagClickListener(object : TagsAdapter.OnTagClickListener {
            override fun onTagClick(tag: String?, position: Int) {
                // The tag position indexes channels, since channels were mapped to tags one to
                // one. getOrNull ignores a position past the end of the list.
                val channel = channels.getOrNull(position) ?: return
                AppRouter.startChannelList(channel.title, ListChannelInfo(null, channel.mcid, viewModel?.seed ?: 0, 0))
            }
        })
    }

    override fun bindChannel(channel: YWBookChannel, lifecyclePosition: Int) {
        channels = channel.otherChannels.orEmpty()
        tagsAdapter.setTags(channels.map { it.title }, -1)
    }

    override fun bindPosition(lifecyclePosition: Int) {
    }
}

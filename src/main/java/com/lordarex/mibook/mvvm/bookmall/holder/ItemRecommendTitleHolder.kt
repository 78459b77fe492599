/*
 * Shows a channel's title and, when bottomType is 1, a more button.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.view.View
import com.lordarex.libmars.extensions.showText
import com.lordarex.mibook.databinding.ItemBookMallTypeRecommendTitleBinding
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.channel.model.ListChannelInfo
import com.lordarex.mibook.mvvm.router.AppRouter

/**
 * Title row above a channel's book rows; with bottomType 1 it opens the whole channel.
 */
class ItemRecommendTitleHolder(val binding: ItemBookMallTypeRecommendTitleBinding) : ItemBaseHolder(binding) {

    override fun bindChannel(channel: YWBookChannel, lifecyclePosition: Int) {
        binding.tvTitle.showText(channel.title)
        binding.tvMore.visibility = if (channel.bottomType == 1) View.VISIBLE else View.GONE
        // The listener is set even while tvMore is hidden. A tap first tries openChannelLink, and
        // only if that returns false does it open the channel list by mcid, with the other
        // arguments given as null or 0.
        binding.tvMore.setOnClickListener {
            if (!openChannelLink(channel)) {
                AppRouter.startChannelList(channel.title, ListChannelInfo(null, channel.mcid, 0, 0))
            }
        }
    }

    override fun bindPosition(lifecyclePosition: Int) {
    }
}

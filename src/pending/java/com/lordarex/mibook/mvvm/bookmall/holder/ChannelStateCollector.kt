package com.lordarex.mibook.mvvm.bookmall.holder

import android.view.View
import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// 用于收集异步加载的数据
class ChannelStateCollector(private val holder: ItemGridHolder) : FlowCollector<ChannelUiState> {
    override suspend fun emit(value: ChannelUiState) {
        handleState(value)
    }

    private suspend fun handleState(state: ChannelUiState) {
        when (state) {
            is ChannelUiState.Loading -> {
                // States for other channels' mcid are ignored, since every grid holder receives
                // every state.
                if (state.mcid != holder.channel?.mcid) {
                    return
                }
                holder.binding.titleView.authorBookMoreView.visibility =
                    View.GONE
                holder.binding.titleView.bookMoreProgressbar.visibility =
                    View.VISIBLE
            }
            is ChannelUiState.Error -> {
                if (state.mcid != holder.channel?.mcid) {
                    return
                }
                holder.binding.titleView.authorBookMoreView.visibility =
                    View.VISIBLE
                holder.binding.titleView.bookMoreProgressbar.visibility =
                    View.GONE
            }
            is ChannelUiState.Success -> {
                if (state.mcid != holder.channel?.mcid) {
                    return
                }
                holder.binding.titleView.authorBookMoreView.visibility =
                    View.VISIBLE
                holder.binding.titleView.bookMoreProgressbar.visibility =
                    View.GONE
                // The page advances only on success, so a failed load retries the same page.
                holder.channel?.increasePageIndex()
                holder.channel?.exposed = false
                holder.updateBooks(state.bookItems)

                // Exposure is re-checked after 500 ms rather than immediately after setBooks. The
                // delay is cancelled along with the collection if the lifecycle stops.
                delay(500)
                // 重新上报可见书籍的曝光
                holder.bindPosition(0)
            }
        }
    }
}

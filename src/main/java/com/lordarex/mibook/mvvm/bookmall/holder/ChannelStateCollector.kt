/*
 * Routes channel loading states from the book mall view model to the holder that collects them,
 * updating that holder's loading indicator and book list. Every holder collects the same state
 * flow with its own collector, so each branch first compares the state's mcid with the holder's
 * current channel and drops states meant for other channels. Grid and scroll holders swap a 'more'
 * arrow with a progress bar in their title bar. On success they advance the channel page and clear
 * its exposure flag before applying the books. The rank holder passes each state to its own
 * loading, book and error display methods.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// 用于收集异步加载的数据
class ChannelStateCollector(private val holder: ItemBaseHolder) : FlowCollector<ChannelUiState> {
    /**
     * Dispatches on the holder's runtime type; a holder of any other type gets no update, since
     * this when has no else branch.
     */
    override suspend fun emit(value: ChannelUiState) {
        when (holder) {
            is ItemGridHolder -> handleState(holder, value)
            is ItemListScrollHolder -> collectState(holder, value)
            is ItemRankHolder -> handleState(holder, value)
        }
    }

    /**
     * Success answers a page request, so the channel's page index moves forward here. Clearing
     * exposed lets bindPosition report the new books again.
     */
    private suspend fun handleState(holder: ItemGridHolder, state: ChannelUiState) {
        when (state) {
            is ChannelUiState.Loading -> {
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
                holder.channel?.increasePageIndex()
                holder.channel?.exposed = false
                holder.updateBooks(state.bookItems)

                // Pauses before re-measuring visibility so bindPosition looks at the grid after it
                // has taken the new list; this is why only this overload suspends.
                delay(500)
                // 重新上报可见书籍的曝光
                holder.bindPosition(0)
            }
        }
    }

    /**
     * Follows the grid case but reaches the binding and channel through accessor methods and
     * copies the books into a mutable list; a null book list is passed on as null.
     */
    private fun collectState(holder: ItemListScrollHolder, state: ChannelUiState) {
        when (state) {
            is ChannelUiState.Loading -> {
                if (state.mcid != holder.getBookChannel()?.mcid) {
                    return
                }
                holder.getBinding().gridScrollTitleView.authorBookMoreView.visibility = View.GONE
                holder.getBinding().gridScrollTitleView.bookMoreProgressbar.visibility = View.VISIBLE
            }

            is ChannelUiState.Success -> {
                if (state.mcid != holder.getBookChannel()?.mcid) {
                    return
                }
                holder.getBinding().gridScrollTitleView.authorBookMoreView.visibility = View.VISIBLE
                holder.getBinding().gridScrollTitleView.bookMoreProgressbar.visibility = View.GONE

                holder.getBookChannel()?.let {
                    it.increasePageIndex()
                    it.exposed = false
                }

                holder.applyBooks(state.bookItems?.toMutableList())
            }

            is ChannelUiState.Error -> {
                if (state.mcid != holder.getBookChannel()?.mcid) {
                    return
                }
                holder.getBinding().gridScrollTitleView.authorBookMoreView.visibility = View.VISIBLE
                holder.getBinding().gridScrollTitleView.bookMoreProgressbar.visibility = View.GONE
            }
        }
    }

    /**
     * The rank holder's show methods switch between the view pager container and the loading tip,
     * so this only filters by mcid and forwards the state.
     */
    private fun handleState(holder: ItemRankHolder, state: ChannelUiState) {
        when (state) {
            is ChannelUiState.Loading -> {
                if (state.mcid != holder.channel?.mcid) return
                holder.showLoading(
                    view = holder.rankBinding.viewPagerContainer,
                    loadingTip = holder.rankBinding.gridItemRankLoadingTip,
                )
            }

            is ChannelUiState.Success -> {
                if (state.mcid != holder.channel?.mcid) return
                holder.showBooks(state.bookItems?.toMutableList())
            }

            is ChannelUiState.Error -> {
                if (state.mcid != holder.channel?.mcid) return
                holder.showError(
                    view = holder.rankBinding.viewPagerContainer,
                    loadingTip = holder.rankBinding.gridItemRankLoadingTip,
                    error = state,
                )
            }
        }
    }
}

/**
 * Collects the view model's channel states into the rank holder while the owner is started.
 */
suspend fun observeChannelState(owner: LifecycleOwner, model: BookMallViewModel?, holder: ItemRankHolder) {
    // repeatOnLifecycle suspends until the owner is destroyed, cancelling collection below STARTED
    // and starting a fresh collector each time the owner returns; with a null model the block does
    // nothing but the call still suspends.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        model?.channelUiState?.collect(ChannelStateCollector(holder))
    }
}

package com.lordarex.mibook.mvvm.bookmall.holder

import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import kotlinx.coroutines.flow.FlowCollector

class ChannelStateCollector(private val holder: ItemRankHolder) : FlowCollector<ChannelUiState> {

    override suspend fun emit(value: ChannelUiState) {
        handleState(value)
    }

    /**
     * Holders share one state stream, so each state is applied only when its mcid matches this
     * holder's bound channel. Otherwise another channel's loading, books or errors would replace
     * this row.
     */
    private suspend fun handleState(state: ChannelUiState) {
        when (state) {
            is ChannelUiState.Loading -> {
                if (state.mcid != holder.channel?.mcid) return
                holder.showLoading(
                    container = holder.rankBinding.viewPagerContainer,
                    tipView = holder.rankBinding.gridItemRankLoadingTip,
                )
            }

            is ChannelUiState.Success -> {
                if (state.mcid != holder.channel?.mcid) return
                holder.showBooks(state.bookItems?.toMutableList())
            }

            is ChannelUiState.Error -> {
                if (state.mcid != holder.channel?.mcid) return
                holder.showError(
                    container = holder.rankBinding.viewPagerContainer,
                    tipView = holder.rankBinding.gridItemRankLoadingTip,
                    errorState = state,
                )
            }
        }
    }
}

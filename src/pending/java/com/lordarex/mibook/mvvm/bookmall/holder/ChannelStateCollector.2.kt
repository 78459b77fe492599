package com.lordarex.mibook.mvvm.bookmall.holder

import android.view.View
import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import kotlinx.coroutines.flow.FlowCollector

class ChannelStateCollector(private val holder: ItemListScrollHolder) :
    FlowCollector<ChannelUiState> {

    override suspend fun emit(value: ChannelUiState) {
        collectState(value)
    }

    private fun collectState(state: ChannelUiState) {
        when (state) {
            is ChannelUiState.Loading -> {
                // States carry an mcid, and only the holder bound to that mcid reacts.
                if (state.mcid != holder.getBookChannel()?.mcid) {
                    return
                }
                // While loading, the progress bar replaces the arrow icon; Success and Error
                // restore it.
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
                    // pageIndex advances before the books are applied, so the next batch request
                    // asks for the following page.
                    it.increasePageIndex()
                    it.isExposed = false
                }

                // The list is copied into a new mutable list before being handed to the holder.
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
}

package com.lordarex.mibook.mvvm.bookmall.model

import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.mibook.lib.model.data.TYBookItem

/**
 * State of a request for one channel's books, keyed by the channel's mcid.
 */
sealed class ChannelUiState(val mcid: Int) {
    class Loading(mcid: Int) : ChannelUiState(mcid)

    class Success(mcid: Int, val bookItems: List<TYBookItem>?) : ChannelUiState(mcid)

    class Error(mcid: Int, val errorResult: ErrorResult) : ChannelUiState(mcid)
}

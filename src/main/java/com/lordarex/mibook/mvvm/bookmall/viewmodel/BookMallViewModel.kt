package com.lordarex.mibook.mvvm.bookmall.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.base.BaseViewModel
import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import com.lordarex.mibook.mvvm.bookmall.model.YWBookMall
import com.lordarex.mibook.mvvm.bookmall.repository.BookMallRepository
import com.lordarex.mibook.mvvm.net.request.YWBookChannelBooksParams
import com.lordarex.mibook.mvvm.net.request.YWBookMallParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.random.Random

/**
 * The channels of one mall tab (tid), page by page, and the per-channel book requests whose states
 * every holder hears on channelUiState.
 */
class BookMallViewModel : BaseViewModel<BookMallRepository>() {
    var tid: Int? = null
    var mallType: Int = 0
    var page: Int = 0
    var source: Int? = null
    var categoryId: Int? = null
    var channelType: Int? = null
    var pageSize: Int? = null

    /**
     * Keeps the server's batches of one visit in the same order.
     */
    var seed: Int = Random.nextInt(10000)

    private var cleanChannelRemoved = false

    val bookMallLiveData = MutableLiveData<YWBookMall?>()

    private val mutableChannelUiState = MutableSharedFlow<ChannelUiState>(extraBufferCapacity = 16)
    val channelUiState: SharedFlow<ChannelUiState> = mutableChannelUiState.asSharedFlow()

    /**
     * Loads a page of channels; without force, the first page is not loaded again once it has been.
     */
    fun loadBookMall(params: YWBookMallParams, force: Boolean) {
        if (!force && params.page == 0 && bookMallLiveData.value != null) {
            return
        }
        launchRequest({
            val mall = repository.getBookMall(params, mallType)
            if (cleanChannelRemoved) {
                (mall?.channelList as? MutableList)?.removeAll { it.mcid == MCID_CLEAN_CHANNEL }
            }
            bookMallLiveData.value = mall
        }, {})
    }

    fun loadChannelBooks(params: YWBookChannelBooksParams) {
        launchRequest({
            mutableChannelUiState.emit(ChannelUiState.Loading(params.mcid))
            mutableChannelUiState.emit(ChannelUiState.Success(params.mcid, repository.getChannelBooks(params)))
        }, {
            mutableChannelUiState.emit(ChannelUiState.Error(params.mcid, it))
        }, reportState = false)
    }

    /**
     * The reading-record and clean channels change only once the mall is on screen.
     */
    fun isUpdateEnabled(): Boolean = bookMallLiveData.value != null

    fun isDramaMode(): Boolean = mallType == MALL_TYPE_DRAMA

    fun getUiMode(): Int = AppProvider.getMiOptionManager().getOptions().uiMode

    /**
     * Once the user has dismissed the clean channel, later loads leave it out.
     */
    fun setCleanChannelRemoved(removed: Boolean) {
        cleanChannelRemoved = removed
    }

    companion object {
        const val MALL_TYPE_DRAMA = 7
        const val MCID_CLEAN_CHANNEL = -1000099
    }
}

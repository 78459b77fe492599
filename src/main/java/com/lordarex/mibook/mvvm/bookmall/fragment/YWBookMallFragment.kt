/*
 * Shows one mall tab as a two-column staggered feed of channels loaded by BookMallViewModel. The
 * view model lives in ownStore from construction, so newInstance can set its tid before the
 * fragment has a view. initView connects pull-to-refresh, the reload button and the homepage's
 * bookmallAction to refreshData, and onLazyLoad makes the first load. Results arrive through
 * bookMallLiveData, which fills the adapter, and through loadResult, which only decides whether
 * the network error shows.
 */
package com.lordarex.mibook.mvvm.bookmall.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.widget.recyclerview.LoadingTip
import com.lordarex.mibook.databinding.FragmentYwBookMallBinding
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallAdapter
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.homepage.viewmodel.HomepageViewModel
import com.lordarex.mibook.mvvm.net.request.YWBookMallParams
import kotlinx.coroutines.launch

/**
 * The channel feed of one mall tab; pull to refresh, or tap the mall tab again, to reload.
 */
class YWBookMallFragment : BaseMVVMFragment<FragmentYwBookMallBinding, BookMallViewModel>() {
    private val homepageViewModel: HomepageViewModel by activityViewModels()
    private var adapter: BookmallAdapter? = null

    /**
     * The fragment keeps its view model in a store of its own, so the mall can read the tab's tid
     * before the page is attached.
     */
    private val ownStore = ViewModelStore()
    override val viewModel: BookMallViewModel =
        ViewModelProvider(ownStore, ViewModelProvider.NewInstanceFactory())[BookMallViewModel::class.java]

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the store clears the view model, which cancels its viewModelScope along with
        // any request still running.
        ownStore.clear()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // tid is read again from arguments so a fragment the system recreates without newInstance
        // still has it. If the arguments exist but hold no tid, getInt gives 0.
        viewModel.tid = arguments?.getInt(ARG_TID)
        val mallAdapter = BookmallAdapter(viewModel, viewLifecycleOwner)
        adapter = mallAdapter
        bindingUi.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        bindingUi.recyclerView.addItemDecoration(BookmallAdapter.SpacingItemDecoration())
        bindingUi.recyclerView.adapter = mallAdapter
        bindingUi.refreshLayout.setColorSchemeResources(CommonProvider.getThemeManager().getThemeColorRes())
        bindingUi.refreshLayout.setOnRefreshListener { refreshData() }
        bindingUi.loadingTip.setOnReloadListener { refreshData() }

        // Every emission stops the refresh spinner, including a null one; a null value otherwise
        // leaves the list unchanged.
        viewModel.bookMallLiveData.observe(viewLifecycleOwner) { mall ->
            bindingUi.refreshLayout.isRefreshing = false
            mall ?: return@observe
            bindingUi.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Finish)
            mallAdapter.submitNewData(mall.channelList.orEmpty())
            mallAdapter.notifyReadingRecord()
        }
        viewModel.loadResult.observe(viewLifecycleOwner) { loaded ->
            bindingUi.refreshLayout.isRefreshing = false
            // A failed load only shows the error when nothing is listed. A failed refresh over
            // channels already loaded keeps them on screen.
            if (!loaded && mallAdapter.itemCount == 0) {
                bindingUi.loadingTip.setLoadingTip(LoadingTip.LoadStatus.NetworkError)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed and restarts on each resume, so only
            // a resumed tab scrolls to the top and reloads.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                homepageViewModel.bookmallAction.collect {
                    bindingUi.recyclerView.scrollToPosition(0)
                    refreshData()
                }
            }
        }
    }

    override fun onLazyLoad() {
        bindingUi.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading)
        // The first load passes false, while refreshData passes true. page is left as the view
        // model holds it.
        viewModel.loadBookMall(mallParams(), false)
    }

    override fun onResume() {
        super.onResume()
        adapter?.notifyReadingRecord()
    }

    private fun mallParams() = YWBookMallParams(
        viewModel.page, viewModel.tid, viewModel.source, viewModel.categoryId,
        viewModel.channelType, viewModel.pageSize, viewModel.seed
    )

    fun refreshData() {
        // A call made without a view, such as before onCreateView or after onDestroyView, sends no
        // request.
        if (view == null) return
        viewModel.page = 0
        viewModel.loadBookMall(mallParams(), true)
    }

    companion object {
        const val ARG_TID = "tid"

        fun newInstance(tid: Int): YWBookMallFragment {
            return YWBookMallFragment().apply {
                arguments = Bundle().apply { putInt(ARG_TID, tid) }
                viewModel.tid = tid
            }
        }
    }
}

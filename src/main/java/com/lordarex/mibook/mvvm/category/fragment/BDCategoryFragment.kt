/*
 * Fetches the category names for one tid and shows them as tags in a three-column grid. Tapping a
 * tag opens the book list for that category under the same tid. The lazy argument decides whether
 * the fetch runs when the view is built or in onLazyLoad.
 */
package com.lordarex.mibook.mvvm.category.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.databinding.FragmentBdCategoryBinding
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.base.DefaultViewModel
import com.lordarex.mibook.mvvm.base.launchCatching
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import com.lordarex.mibook.mvvm.router.AppRouter
import com.lordarex.mibook.mvvm.ui.adapter.TagsAdapter

/**
 * The book categories of one gender (tid); a tap lists the category's books. Lazy pages load
 * when they are first shown, the others as soon as their view exists.
 */
class BDCategoryFragment : BaseMVVMFragment<FragmentBdCategoryBinding, DefaultViewModel>() {
    private val tagsAdapter = TagsAdapter.builder().build()

    override fun initView(savedInstanceState: Bundle?) {
        bindingUi.rvCategories.layoutManager = GridLayoutManager(context, 3)
        bindingUi.rvCategories.adapter = tagsAdapter
        tagsAdapter.setOnTagClickListener(object : TagsAdapter.OnTagClickListener {
            override fun onTagClick(tag: String?, position: Int) {
                // A null tag opens nothing.
                tag?.let { AppRouter.openBookList(it, requireArguments().getInt(ARG_TID), 0, null) }
            }
        })
        // Only one of this line and onLazyLoad fetches, because both test the same lazy argument,
        // one for false and one for true.
        if (!requireArguments().getBoolean(ARG_LAZY)) loadCategories()
    }

    override fun onLazyLoad() {
        if (requireArguments().getBoolean(ARG_LAZY)) loadCategories()
    }

    private fun loadCategories() {
        viewLifecycleOwner.lifecycleScope.launchCatching({
            val categories = RetrofitManager.getInstance().getService(ApiService::class.java)
                .getCategories(requireArguments().getInt(ARG_TID)).requireData().orEmpty()
            tagsAdapter.setTags(categories, -1)
        }) {
            // A failure only shows a toast with the message. The grid stays as it was and nothing
            // retries.
            TipToastUtil.showToast(context, it.errorMsg)
        }
    }

    companion object {
        private const val ARG_TID = "tid"
        private const val ARG_LAZY = "lazy"

        @JvmStatic
        fun newInstance(tid: Int, lazy: Boolean): BDCategoryFragment {
            // lazy is kept in the arguments, so it survives the fragment being recreated.
            return BDCategoryFragment().apply { arguments = bundleOf(ARG_TID to tid, ARG_LAZY to lazy) }
        }
    }
}

/*
 * Shows store search results for a keyword as a BookListChannelFragment. Keywords come through
 * onSearchQuery, either as the MartianActivity listener or from the input's search key. Each
 * non-blank keyword is trimmed, written back into the input and replaces the previous result
 * fragment.
 */
package com.lordarex.mibook.mvvm.search.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.lordarex.libmars.activity.MartianActivity
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.ActivitySearchBinding
import com.lordarex.mibook.lib.model.activity.MiBackableActivity
import com.lordarex.mibook.mvvm.channel.fragment.BookListChannelFragment

/**
 * Lists the store's books for a keyword, from a search intent or typed in.
 */
class SearchActivity : MiBackableActivity(), MartianActivity.SearchQueryListener {
    private lateinit var binding: ActivitySearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setActionBarTitle(getString(R.string.search_title))
        // The binding is made from the container view after setContentView; onSearchQuery uses it,
        // so onCreate must have run first.
        binding = ActivitySearchBinding.bind(getContainerView())
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) onSearchQuery(view.text.toString())
            // Only the search action is consumed; other editor actions keep their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    override fun onSearchQuery(query: String?) {
        val keyword = query?.trim().orEmpty()
        if (keyword.isEmpty()) return
        binding.searchInput.setText(keyword)
        val fragment = BookListChannelFragment().apply {
            arguments = Bundle().apply { putString(BookListChannelFragment.ARG_KEYWORD, keyword) }
        }
        supportFragmentManager.beginTransaction().replace(R.id.search_result, fragment).commit()
    }
}

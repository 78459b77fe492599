/*
 * Shows a store book passed in as JSON and lets the reader start it or add it to the shelf.
 * onCreate decodes the item, builds the TYBook that both buttons use, and fills the views. The
 * rank line appears only when start passed a rank name. The shelf button's text and enabled state
 * are recomputed in onResume and after each add, so they match the shelf when the screen returns.
 */
package com.lordarex.mibook.activity.book

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.lordarex.libmars.extensions.TextExt
import com.lordarex.libmars.extensions.showText
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.ActivityBookDetailBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.activity.MiBackableActivity
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.utils.BookNavigator

/**
 * A book of the store as it was handed over: cover, name, author and category, score, the rank it
 * was opened from, and its introduction; it puts the book on the shelf or starts reading it.
 */
class BookDetailActivity : MiBackableActivity() {
    private lateinit var binding: ActivityBookDetailBinding
    private lateinit var tyBook: TYBook

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_detail)
        binding = ActivityBookDetailBinding.bind(getContainerView())
        // A null result ends onCreate early and leaves the layout unfilled, which is why onResume
        // checks that tyBook was set.
        val book = Gson().fromJson(intent.getStringExtra(INTENT_BOOK), TYBookItem::class.java) ?: return
        // Only the source, id, title and cover carry over to the shelf entry.
        tyBook = TYBook(book.sourceName, book.sourceId, book.title, book.coverUrl)
        binding.tvStartReading.setOnClickListener { BookNavigator.startReading(this, tyBook) }
        binding.tvAddBookshelf.setOnClickListener {
            AppProvider.getMiBookManager().addToBookshelf(this, tyBook)
            showShelfState()
        }
        setActionBarTitle(book.title.orEmpty())
        binding.bookCover.setCover(book.coverUrl)
        binding.tvBookName.showText(book.title)
        binding.tvBookInfo.showText(book.bookInfo ?: book.recTitle)
        TextExt.setScore(binding.tvBookScore, book.score)
        binding.tvBookIntro.showText(StringUtils.formatText(book.intro))
        val rankName = intent.getStringExtra(INTENT_RANK_NAME)
        if (rankName != null) {
            binding.tvRank.visibility = View.VISIBLE
            // The rank defaults to 0 when only the name arrived, though start sends the name and
            // rank together.
            binding.tvRank.text = getString(R.string.rank_position, rankName, intent.getIntExtra(INTENT_RANK, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        // Guards against the early return in onCreate, where tyBook stays unset and reading it
        // would throw.
        if (::tyBook.isInitialized) showShelfState()
    }

    private fun showShelfState() {
        val inShelf = AppProvider.getMiBookManager().getShelfManager().isInShelf(tyBook.sourceString)
        binding.tvAddBookshelf.setText(if (inShelf) R.string.record_in_bookshelf else R.string.record_add_bookshelf)
        // Disabling the button once the book is shelved stops repeated adds.
        binding.tvAddBookshelf.isEnabled = !inShelf
    }

    companion object {
        const val INTENT_BOOK = "intent_book"
        const val INTENT_RANK_NAME = "intent_rank_name"
        const val INTENT_RANK = "intent_rank"

        fun start(activity: Activity, book: TYBookItem, rankInfo: BookRankActivity.RankInfo?) {
            val intent = Intent(activity, BookDetailActivity::class.java).putExtra(INTENT_BOOK, Gson().toJson(book))
            // The rank is passed only with a name, so the detail screen shows no rank line for an
            // unnamed one.
            if (rankInfo?.rankName != null) {
                intent.putExtra(INTENT_RANK_NAME, rankInfo.rankName).putExtra(INTENT_RANK, rankInfo.rank)
            }
            activity.startActivity(intent)
        }
    }
}

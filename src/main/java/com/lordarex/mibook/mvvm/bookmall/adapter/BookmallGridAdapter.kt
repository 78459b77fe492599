/*
 * Lists books as cells with a cover and a title, in whatever grid the owning RecyclerView lays
 * out. setBooks swaps in the whole list and redraws every cell. Each bound cell opens its book
 * through BookNavigator when tapped.
 */
package com.lordarex.mibook.mvvm.bookmall.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.extensions.showText
import com.lordarex.mibook.databinding.ItemBookmallGridBookBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.utils.BookNavigator

/**
 * Book covers with their names in a grid; a tap opens the book.
 */
class BookmallGridAdapter : RecyclerView.Adapter<BookmallGridAdapter.ViewHolder>() {
    private var books: List<TYBookItem> = emptyList()

    class ViewHolder(val binding: ItemBookmallGridBookBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setBooks(books: List<TYBookItem>) {
        // The caller's list is kept as given, so changes made to it later only show after another
        // setBooks call.
        this.books = books
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemBookmallGridBookBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val book = books[position]
        holder.binding.bookCover.setCover(book.coverUrl)
        holder.binding.tvBookName.showText(book.title)
        // The tap does nothing when the cell's context is not an Activity itself, for example when
        // it is a wrapping context.
        holder.binding.root.setOnClickListener {
            (it.context as? Activity)?.let { activity -> BookNavigator.openBook(activity, book) }
        }
    }

    override fun getItemCount(): Int = books.size

    companion object {
        /**
         * Always returns a fixed 4; it is not read from any layout manager.
         */
        fun getSpanCount(): Int = 4
    }
}

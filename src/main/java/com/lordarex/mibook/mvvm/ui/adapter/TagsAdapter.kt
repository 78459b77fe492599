/*
 * Adapter for a list of tags with one selected position, made only through builder().build().
 * setTags replaces the tags and the selection and redraws every row. A tap moves the selection,
 * redraws only the old and new rows, then reports the tapped tag and its position to the listener.
 */
package com.lordarex.mibook.mvvm.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.extensions.showText
import com.lordarex.mibook.databinding.ItemTagBinding

/**
 * A row of tags with one selected; a tap selects the tag and tells the listener.
 */
class TagsAdapter private constructor() : RecyclerView.Adapter<TagsAdapter.ViewHolder>() {
    private var tags: List<String?> = emptyList()
    private var listener: OnTagClickListener? = null

    /**
     * The value is not checked against the list: an out-of-range value selects no row and makes
     * selectedTag null.
     */
    var selectedPosition: Int = 0
        private set

    val selectedTag: String?
        get() = tags.getOrNull(selectedPosition)

    interface OnTagClickListener {
        fun onTagClick(tag: String?, position: Int)
    }

    class Builder {
        fun build(): TagsAdapter = TagsAdapter()
    }

    class ViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnTagClickListener(listener: OnTagClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTags(tags: List<String?>?, selectedPosition: Int = 0) {
        this.tags = tags ?: emptyList()
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvTag.showText(tags[position])
        holder.binding.tvTag.isSelected = position == selectedPosition
        holder.binding.tvTag.setOnClickListener {
            // The position is read at tap time because the row may have moved since it was bound;
            // taps on a row that is being removed are ignored.
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            val previous = selectedPosition
            selectedPosition = clicked
            // Tapping the already selected tag redraws it and still calls the listener.
            notifyItemChanged(previous)
            notifyItemChanged(clicked)
            listener?.onTagClick(tags[clicked], clicked)
        }
    }

    override fun getItemCount(): Int = tags.size

    companion object {
        fun builder(): Builder = Builder()
    }
}

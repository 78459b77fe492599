/*
 * Shows range labels of the form start-end and highlights the selected one by position. A click
 * moves the highlight, parses the label and passes both bounds to onRangeSelected;
 * setSelectedIndex moves the highlight without calling the callback.
 */
package com.lordarex.mibook.mvvm.drama.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.mibook.R

class RangeAdapter(
    val onRangeSelected: (first: Int, last: Int) -> Unit
) : RecyclerView.Adapter<RangeAdapter.VH>() {

    private var ranges: List<String> = emptyList()
    /**
     * Position-based, starting at 0, so the first range is highlighted until changed.
     */
    private var selectedIndex = 0

    inner class VH(tv: TextView) : RecyclerView.ViewHolder(tv) {
        val textView: TextView = tv
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val tv = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_range, parent, false) as TextView
        return VH(tv)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setRanges(list: List<String>) {
        ranges = list
        // selectedIndex is kept, so the same position stays highlighted in the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount() = ranges.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val range = ranges[position]
        holder.textView.text = range
        holder.textView.isSelected = position == selectedIndex

        holder.itemView.setOnClickListener {
            val prev = selectedIndex
            // Read at click time, because the bound position may be stale by then.
            selectedIndex = holder.bindingAdapterPosition
            notifyItemChanged(prev)
            notifyItemChanged(selectedIndex)
            // 区间文本形如 "起始-结束"
            val parts = range.split("-")
            // Example: "1-30" splits into "1" and "30" and calls onRangeSelected(1, 30); a label
            // without a dash or with non-numeric parts throws.
            onRangeSelected(parts[0].toInt(), parts[1].toInt())
        }
    }

    fun setSelectedIndex(index: Int) {
        val prev = selectedIndex
        // The index is not checked against the list size.
        selectedIndex = index
        notifyItemChanged(prev)
        notifyItemChanged(selectedIndex)
    }
}

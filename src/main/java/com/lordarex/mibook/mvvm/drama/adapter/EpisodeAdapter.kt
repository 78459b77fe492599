/*
 * Lists episode numbers and highlights one selected episode with an animated playing indicator.
 * The selection is stored as an episode number, not a position, so each change looks up the old
 * and new rows by value and refreshes just those. Selection changes through a row click, which
 * also calls onClick, or through setSelectedByRoomName.
 */
package com.lordarex.mibook.mvvm.drama.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.mibook.R

class EpisodeAdapter(
    val landscape: Boolean = false,
    val onClick: (Int) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.VH>() {

    private var episodes: List<Int> = emptyList()
    /**
     * Holds an episode number; with the initial 0, nothing is highlighted unless the list contains
     * 0.
     */
    private var selected = 0

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvNum: TextView = view.findViewById(R.id.tvNum)
        val ivPlaying: ImageView = view.findViewById(R.id.ivPlaying)
    }

    /**
     * landscape is fixed at construction, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            if (landscape) LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode_landscape, parent, false)
            else LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode, parent, false)
        )

    override fun getItemCount() = episodes.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val roomName = episodes[position]
        holder.tvNum.text = roomName.toString()
        val isSelected = roomName == selected
        holder.itemView.isSelected = isSelected

        if (isSelected) {
            // 动画处理
            val drawable = holder.ivPlaying.drawable
            // Only an AnimationDrawable can be started or stopped; any other drawable just has its
            // visibility toggled.
            val playingAnim = if (drawable is AnimationDrawable) drawable else null
            if (playingAnim?.isRunning == false) playingAnim.start()
            holder.ivPlaying.visibility = View.VISIBLE
        } else {
            // 停止动画
            val drawable = holder.ivPlaying.drawable
            val playingAnim = if (drawable is AnimationDrawable) drawable else null
            if (playingAnim?.isRunning == true) playingAnim.stop()
            holder.ivPlaying.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            val prev = selected
            selected = roomName
            // indexOf returns the first match, so with duplicate numbers only the first copy of
            // the old selection is refreshed.
            val prevIndex = episodes.indexOf(prev)
            if (prevIndex != -1) notifyItemChanged(prevIndex)
            notifyItemChanged(position)
            onClick(roomName)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEpisodes(newEpisodes: List<Int>) {
        // selected is not reset, so the highlight carries over to the same number in the new list.
        episodes = newEpisodes
        notifyDataSetChanged()
    }

    fun setSelectedByRoomName(episode: Int) {
        val prev = selected
        selected = episode
        val prevIdx = episodes.indexOf(prev)
        val newIdx = episodes.indexOf(selected)
        // Numbers missing from the list refresh nothing, yet the new value is still stored as the
        // selection.
        if (prevIdx != -1) notifyItemChanged(prevIdx)
        if (newIdx != -1) notifyItemChanged(newIdx)
    }
}

/*
 * Shows the chapters of one Drama in a RecyclerView and keeps track of which item is the current
 * playback item. Chapters come in through submitList and are diffed off the main thread by
 * chapterId. Each bind builds a DramaItemUiState from the chapter, with a URL and key derived
 * through DramaViewModel. Attach and detach callbacks register the holder in UiRegistry, report it
 * to playerAccessor and move currentKey. When the current item leaves the window, playback is
 * handed to whichever holder sits under the RecyclerView's center.
 */
package com.lordarex.mibook.mvvm.drama.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.drama.response.Drama
import com.lordarex.drama.response.DramaChapter
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.DramaItemBinding
import com.lordarex.mibook.mvvm.drama.data.DramaItemUiState
import com.lordarex.mibook.mvvm.drama.helper.DramaPlayerCallback
import com.lordarex.mibook.mvvm.drama.helper.UiRegistry
import com.lordarex.mibook.mvvm.drama.manager.PreloadManager
import com.lordarex.mibook.mvvm.drama.viewholder.DramaItemViewHolder
import com.lordarex.mibook.mvvm.drama.viewmodel.DramaViewModel

class DramaAdapter(
    private val recyclerView: RecyclerView,
    val drama: Drama?,
    private var autoPlay: Boolean,
    private var pendingSeekPosition: Int,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val playerAccessor: DramaPlayerCallback,
    private val listener: PlayerListener
) : RecyclerView.Adapter<DramaItemViewHolder>() {

    /**
     * currentList of this differ is the only data source, for both getItemCount and getChapter;
     * updates reach the adapter once the background diff is dispatched.
     */
    private val chapterDiffer = AsyncListDiffer(this, itemCallback)
    /**
     * Key of the item treated as the current playback item; set on attach and moved to the center
     * item when that item detaches.
     */
    private var currentKey: String? = null

    /**
     * 获取当前可见区域中心位置（屏幕中心）对应的 ViewHolder。
     *
     * @return 找到则返回 ViewHolder，否则返回 null。
     */
    private fun findCenterViewHolder(): DramaItemViewHolder? {
        // Returns null for any other layout manager, or while no children are laid out.
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return null
        if (lm.childCount == 0) return null

        // The center is in the RecyclerView's own coordinates, e.g. a 1080x2340 view probes (540,
        // 1170); findChildViewUnder gives null when that point lies in a gap between items.
        val centerX = recyclerView.width / 2f
        val centerY = recyclerView.height / 2f

        val child = recyclerView.findChildViewUnder(centerX, centerY) ?: return null
        return recyclerView.getChildViewHolder(child) as? DramaItemViewHolder
    }

    /**
     * getOrNull makes an out-of-range position give null instead of throwing.
     */
    fun getChapter(pos: Int): DramaChapter? {
        return chapterDiffer.currentList.getOrNull(pos)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DramaItemViewHolder, pos: Int) {
        // With no chapter at this position the holder keeps whatever it showed before.
        val chapter = getChapter(pos) ?: return
        // 待跳转的进度只用于下一次绑定，用完即清零
        val seekPos: Long = if (pendingSeekPosition > 0) {
            pendingSeekPosition.toLong().also { pendingSeekPosition = 0 }
        } else 0
        val url = DramaViewModel.getApiUrl(chapter.did, chapter.cid)
        // The key is derived from the URL, which in turn comes from the chapter's did and cid.
        val key = DramaViewModel.buildDramaKey(url)
        holder.bind(
            DramaItemUiState(
                drama,
                chapter,
                url,
                key,
                drama?.chargeChapterIdx ?: 10,
                itemWidth,
                itemHeight,
                autoPlay,
                chapter.videoWidth,
                chapter.videoHeight,
                chapter.duration,
                seekPos
            )
        )
        // Runs after bind so the info drawn matches the state just passed in.
        holder.renderDramaInfo()
    }

    override fun getItemCount(): Int {
        return chapterDiffer.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaItemViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.drama_item, parent, false)

        val dramaItemBinding = DramaItemBinding.bind(v)
        val viewHolder = DramaItemViewHolder(dramaItemBinding, listener)
        return viewHolder
    }

    override fun onViewAttachedToWindow(holder: DramaItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Holders that have not been bound yet have no uiState and are skipped entirely.
        val state = holder.uiState ?: return
        LogUtil.log(TAG) { "onViewAttachedToWindow:${holder.uiState?.key}" }
        UiRegistry.bind(holder)
        holder.applyPortraitScreen(autoPlay)
        // Marking this holder as current means its later detach triggers the handoff to the center
        // item.
        currentKey = holder.uiState?.key
        playerAccessor.onHolderDetached(holder)
        playerAccessor.onProgressChanged(state.url, state.currentPosition)
    }

    override fun onViewDetachedFromWindow(holder: DramaItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        LogUtil.log(TAG) { "onViewDetachedFromWindow:${holder.uiState?.key}" }
        UiRegistry.unbind(holder)
        holder.resetPlayback()
        // Handoff and preload cancel run only when the holder has a key.
        holder.uiState?.key?.let {
            // 当前播放项离开屏幕时，切换到屏幕中心的条目
            if (it == currentKey) {
                // Mid-scroll there may be no child under the center; currentKey then stays on the
                // detached key.
                val vh = findCenterViewHolder()
                if (vh != null) {
                    currentKey = vh.uiState?.key
                    // Resumes the center item from its saved position, or 0 when it has no state.
                    playerAccessor.onSeekRequested(vh, vh.uiState?.currentPosition ?: 0)
                }
            }
            playerAccessor.onHolderAttached(holder)
            PreloadManager.cancel(holder.uiState?.key)
        }
    }

    override fun onViewRecycled(holder: DramaItemViewHolder) {
        super.onViewRecycled(holder)
        // Frees the holder's resources before RecyclerView reuses it for another position.
        holder.release()
    }

    fun setAutoPlay(play: Boolean) {
        // Only affects later binds and attaches; holders already on screen are not rebound.
        this.autoPlay = play
    }

    fun submitList(list: List<DramaChapter>) {
        chapterDiffer.submitList(list)
    }


    /**
     * Handed to every DramaItemViewHolder in onCreateViewHolder.
     */
    interface PlayerListener {
        fun onFullscreenToggle()
        fun onSourceChanged(url: String?)
        fun onEpisodeSelected()
        fun onPlay()
        fun onStop()
        fun onNext()
        fun onReplay()
        fun setMuted(muted: Boolean)
        fun onTemporarilyChanged()
        fun seekToPosition(newPosition: Long)
        fun onPrevious()
        fun isPlaying(): Boolean
    }

    companion object {
        private const val TAG = "DramaTag"
        /**
         * Both checks compare chapterId only, so a chapter resubmitted with the same id is never
         * rebound, even if its other fields differ.
         */
        val itemCallback = object : DiffUtil.ItemCallback<DramaChapter>() {
            override fun areItemsTheSame(
                oldItem: DramaChapter,
                newItem: DramaChapter
            ) = oldItem.chapterId == newItem.chapterId

            override fun areContentsTheSame(
                oldItem: DramaChapter,
                newItem: DramaChapter
            ) = oldItem.chapterId == newItem.chapterId
        }
    }
}

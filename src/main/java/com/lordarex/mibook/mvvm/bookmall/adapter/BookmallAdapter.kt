/*
 * Feeds the book-mall RecyclerView from a list of YWBookChannel rows kept in an AsyncListDiffer.
 * Incoming channels pass through buildChannelList, which drops, keeps, reshapes or splits them
 * into title and book rows. Every change (replace, append, insert, remove) is made by submitting a
 * new copy of the list to the differ. getItemViewType classifies each row by mcid, layoutType,
 * subtabs and flags, onCreateViewHolder maps that type to a holder, and onBindViewHolder sets span
 * and top margin before handing the row to the holder. notifyReadingRecord keeps the
 * reading-record row in step with the record manager, tracking the last chapter and audio state to
 * skip refreshes when nothing changed.
 */
package com.lordarex.mibook.mvvm.bookmall.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.databinding.ItemBookMallListScrollBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeCategoryBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeChannelBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeGenderBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeGridBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeRankBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeReadingRecordBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeRecommendBookBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeRecommendTitleBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeStaggeredBinding
import com.lordarex.mibook.databinding.ItemBookMallTypeTabBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.MiReadingRecord
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.bookmall.holder.ItemBaseHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemCategoryHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemCleanChannelHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemGenderHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemGridHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemListBookHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemListScrollHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemRankHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemReadingRecordHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemRecommendTitleHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemStaggeredHolder
import com.lordarex.mibook.mvvm.bookmall.holder.ItemTabHolder
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.utils.RecyclerViewExposeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * viewModel may be null: the update-gated methods then return early, buildChannelList takes the
 * title-plus-list path, and holders receive null.
 */
class BookmallAdapter(
    private val viewModel: BookMallViewModel?,
    private val mLifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<ItemBaseHolder>(), RecyclerViewExposeManager.OnItemExposeListener {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder, plus mcid
     * values that mark special channels; the nested SpacingItemDecoration reads
     * VIEW_TYPE_STAGGERED from here.
     */
    companion object {
        private const val VIEW_TYPE_GRID = 1
        private const val VIEW_TYPE_CATEGORY = -1
        private const val VIEW_TYPE_RANK = -2
        private const val VIEW_TYPE_GENDER = -4
        private const val VIEW_TYPE_TAB = 5
        private const val VIEW_TYPE_RECOMMEND_TITLE = 6
        private const val VIEW_TYPE_RECOMMEND_BOOK = 7
        private const val VIEW_TYPE_READING_RECORD = 8
        private const val VIEW_TYPE_CLEAN_CHANNEL = 9
        private const val VIEW_TYPE_LIST_SCROLL = 10
        private const val VIEW_TYPE_STAGGERED = 11

        /**
         * These two are public, so code outside the adapter can refer to them.
         */
        const val MCID_RESERVED_9 = -1000009
        const val MCID_HOT_TAGS = -1000010
        private const val MCID_MALE_RANK = -1000006
        private const val MCID_FEMALE_RANK = -1000005
        private const val MCID_SPECIAL_CHANNEL = -1000099
        private const val MCID_FIXED_CHANNEL = -5
        private const val MCID_READING_RECORD = -6
        private const val MCID_GROUPED_BOOKS = -7
    }

    /** Diff handler, asynchronously computes data differences for streamlined updates. */
    private val mDiffer: AsyncListDiffer<YWBookChannel> =
        AsyncListDiffer(this, object : DiffUtil.ItemCallback<YWBookChannel>() {
            // Identity, not equality: a row is the same item only if it is the very same object,
            // so a rebuilt copy, such as the one made in addChannelWithBooks, is diffed as a
            // removal plus an insertion.
            override fun areItemsTheSame(oldItem: YWBookChannel, newItem: YWBookChannel): Boolean =
                oldItem === newItem

            // Only reached for pairs that are already the same object, so equality holds and no
            // change is dispatched; fields edited in place, as notifyReadingRecord does, need an
            // explicit notifyItemChanged.
            override fun areContentsTheSame(oldItem: YWBookChannel, newItem: YWBookChannel): Boolean =
                oldItem == newItem
        })

    /** Exposure manager. */
    private var exposeManager: RecyclerViewExposeManager? = null

    /** Bound list. */
    private var recyclerView: RecyclerView? = null

    /** Last rendered chapter index for the reading-record card. */
    private var lastChapterIndex: Int? = null

    /** Last rendered audiobook flag for the reading-record card. */
    private var lastIsAudiobook: Boolean? = null

    /** Last list submitted by appendChannels whose diff has not been applied yet. */
    private var pendingAppendList: List<YWBookChannel>? = null

    /**
     * Replaces the whole channel list with [newData].
     */
    fun submitNewData(newData: List<YWBookChannel>) {
        // Clean before submitting new data.
        pendingAppendList = null
        // Submitting null empties the list at once without a diff, so the following submit inserts
        // every row directly instead of diffing against the old rows.
        mDiffer.submitList(null)

        // Built into a fresh list so the differ never receives a list that is mutated afterwards.
        val initList: ArrayList<YWBookChannel> = arrayListOf()
        buildChannelList(newData, initList)

        mDiffer.submitList(initList)
        // Re-runs exposure for the new rows; skipped while detached, because exposeManager is then
        // null.
        exposeManager?.refreshExposure(true)
    }

    /**
     * Appends more data to the current list.
     */
    fun appendChannels(data: List<YWBookChannel>?) {
        // Null or empty input changes nothing, not even pendingAppendList.
        if (data.isNullOrEmpty()) return

        val currentList = arrayListOf<YWBookChannel>()
        // Example: the shown list has 10 rows and a first append brings it to 15, still diffing; a
        // second append starts from those 15 rather than from 10, so the first batch is not lost.
        currentList.addAll(pendingAppendList ?: mDiffer.currentList)

        buildChannelList(data, currentList)
        // The diff runs in the background, so currentList keeps the old rows until it is applied.
        // A second append before then builds on the pending list instead.
        pendingAppendList = currentList
        // The callback runs once this list is committed; the identity check clears the pending
        // list only if no newer submit has replaced it in the meantime.
        mDiffer.submitList(currentList) {
            if (pendingAppendList === currentList) pendingAppendList = null
        }
    }

    /**
     * Inserts a standalone channel at a specific position.
     */
    private fun insertChannel(position: Int, channel: YWBookChannel) {
        val currentList = mDiffer.currentList
        // A position equal to the size appends at the end; any larger position drops the insert
        // without a submit.
        if (position > currentList.size) return
        val updatedList = currentList.toMutableList()
        updatedList.add(position, channel)
        // This submit supersedes any earlier one still diffing, so a pending append list would be
        // out of date.
        pendingAppendList = null
        mDiffer.submitList(updatedList)
    }

    /**
     * Removes the reading-record card if it is among the first 4 items.
     */
    fun removeReadingRecordChannel() {
        // Only the first four rows are searched; a reading-record row further down stays in place.
        val channel = mDiffer.currentList.take(4).firstOrNull { it.mcid == MCID_READING_RECORD } ?: return
        removeChannel(channel)
    }

    /**
     * Removes the reading-record row when there is no record, refreshes it when the book, chapter
     * or audio state changed, or inserts a new row when none is shown. Returns at once without a
     * view model or when updates are disabled.
     */
    fun notifyReadingRecord() {
        if (viewModel == null || !viewModel.isUpdateEnabled()) {
            return
        }
        // An existing row keeps its position; otherwise the row goes to 0 in grouped mode and to 1
        // otherwise. Example: no row, 5 items, not grouped gives 1; an empty list gives 1 before
        // the clamp below makes it 0.
        val isCleanUiChannel = shouldGroupBooks()
        val currentList = mDiffer.currentList
        val insertPosition = currentList.indexOfFirst { it.mcid == MCID_READING_RECORD }
            .takeUnless { it < 0 || it >= currentList.size } ?: (if (isCleanUiChannel) 0 else 1)
        // Clamped to 0..size so insertChannel always receives a usable index.
        var readingRecordPosition = insertPosition.coerceIn(0, mDiffer.currentList.size)
        var records: List<MiReadingRecord>? =
            AppProvider.getMiBookManager().getReadingRecordManager().getMiReadingRecords()
        // In drama mode the row targets position 0 and only drama records count.
        if (viewModel.isDramaMode()) {
            readingRecordPosition = 0
            records = records!!.filter { it.isDrama() }
        }
        // Only the first record is used; null when the list is null or empty.
        val readingRecord = records?.getOrNull(0)
        val readingRecordChannel = mDiffer.currentList.find {
            it.mcid == MCID_READING_RECORD
        }

        if (readingRecordChannel != null) {
            // With no record left the row is removed, and the trackers are reset so the next
            // insert counts as a change.
            if (readingRecord == null) {
                lastChapterIndex = null
                lastIsAudiobook = null
                removeChannel(readingRecordChannel)
                return
            }

            // Only update when the source, chapter, or audio state changed.
            val isSourceChanged = readingRecord.getSourceString() != readingRecordChannel.readingRecord?.getSourceString()
            val currentChapterIndex = readingRecord.getChapterIndex()
            // A null lastChapterIndex, as on the first call or after a removal, always counts as a
            // change.
            val chapterChanged = lastChapterIndex == null ||
                currentChapterIndex != lastChapterIndex
            // A null lastIsAudiobook also differs from either Boolean, so it counts as changed
            // too.
            val audioStateChanged = readingRecord.isAudiobook() != lastIsAudiobook
            if (!isSourceChanged && !chapterChanged && !audioStateChanged) {
                return
            }
            // The trackers are set before the coroutine runs, so a second call made in between
            // sees no change and returns early.
            lastChapterIndex = currentChapterIndex
            lastIsAudiobook = readingRecord.isAudiobook()
            // Runs on Main so the row fields are written and notifyItemChanged is called on the UI
            // thread; getReadingRecordChannel moves its own loading to IO.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // A different book needs the book and wrapper reloaded; for the same book only the
                // record object is swapped. Either way the existing row object is edited in place,
                // which the identity-based diff cannot see, hence the explicit notifyItemChanged.
                if (isSourceChanged) {
                    getReadingRecordChannel()?.let {
                        readingRecordChannel.readingRecord = it.readingRecord
                        readingRecordChannel.readingRecordBook = it.readingRecordBook
                        readingRecordChannel.bookWrapper = it.bookWrapper
                    }
                } else {
                    readingRecordChannel.readingRecord = readingRecord
                }
                // Uses the position worked out before the launch.
                notifyItemChanged(readingRecordPosition)
            }
        } else {
            if (readingRecord != null) {
                // The new row is loaded off the main thread; the differ submit and notifications
                // then happen on Main.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    val channel = getReadingRecordChannel()
                    withContext(Dispatchers.Main) {
                        channel?.let {
                            // Seeding the trackers from the loaded row makes the next call skip
                            // the refresh unless something has changed.
                            lastChapterIndex = it.readingRecord?.getChapterIndex()
                            lastIsAudiobook = it.readingRecord?.isAudiobook()
                        }
                        channel?.let {
                            // insertChannel drops the row if the list has shrunk below
                            // readingRecordPosition in the meantime.
                            insertChannel(readingRecordPosition, it)
                        }
                        if (isCleanUiChannel) {
                            // Scroll back to the top after the insert.
                            recyclerView?.postDelayed({
                                recyclerView?.scrollToPosition(0)
                            }, 500)
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the latest reading record into a new reading-record channel.
     * @return null when there is no reading record.
     */
    suspend fun getReadingRecordChannel(): YWBookChannel? =
        withContext(Dispatchers.IO) {
            // Reads the records again instead of reusing the caller's list, so the row reflects
            // the state at load time.
            val records = AppProvider.getMiBookManager().getReadingRecordManager().getMiReadingRecords()
            // Only the first record is used. No records means no channel.
            val readingRecord = records?.getOrNull(0) ?: return@withContext null
            // The book and its wrapper are both looked up by the record's source string.
            val book = AppProvider.getMiBookManager().getBook(readingRecord.getSourceString())
            val bookWrapper = AppProvider.getMiBookManager().getBookWrapperManager()
                .getBookWrapper(readingRecord.getSourceString())
            // Each call returns a new object, so it is never identical to a row already in the
            // list.
            YWBookChannel().apply {
                mcid = MCID_READING_RECORD
                this.readingRecord = readingRecord
                readingRecordBook = book
                this.bookWrapper = bookWrapper
            }
        }

    /**
     * Adds cards for the incoming channels into the [list];
     * whether to show titles depends on the mode.
     */
    private fun buildChannelList(data: List<YWBookChannel>, list: ArrayList<YWBookChannel>) {
        // Grouped mode replaces all per-channel handling below.
        if (shouldGroupBooks()) {
            buildGroupedBooks(data, list)
            return
        }

        data.forEach { channel ->
            when {
                // Hidden channels add nothing to the list.
                isHiddenChannel(channel) -> {
                    return@forEach
                }

                // These special channels are added whole, and their holders render the entire
                // channel. The checks run in order, so a hidden channel is dropped even when
                // special, and a category channel with layoutType 1 stays a category row.
                isFixedChannel(channel)
                        || isReadingRecordChannel(channel)
                        || isCleanChannel(channel)
                        || isTabChannel(channel)
                        || isCategoryChannel(channel) -> {
                    list.add(channel)
                }

                isGridChannel(channel) -> {
                    // A grid row needs exactly 8 books; any other count sets layoutType 10, which
                    // getItemViewType maps to the list-scroll type. Example: 6 books give
                    // layoutType 10 and VIEW_TYPE_LIST_SCROLL. This edits the incoming channel
                    // object.
                    if (channel.bookList.size != 8) {
                        channel.layoutType = 10
                    }
                    list.add(channel)
                }

                else -> {
                    // UI modes up to 2, or drama mode, flatten the books into staggered cells
                    // without a title row; otherwise a title row plus list rows is added. Without
                    // a view model the second path is taken.
                    if (viewModel != null && (viewModel.getUiMode() <= 2 || viewModel.isDramaMode())) {
                        addBookItems(channel, list)
                    } else {
                        addChannelWithBooks(channel, list)
                    }
                }
            }
        }
    }

    private fun buildGroupedBooks(data: List<YWBookChannel>, list: MutableList<YWBookChannel>) {
        // Only the first reading-record channel is kept, at the front of the list.
        val readingRecordChannel = data.firstOrNull { it.mcid == MCID_READING_RECORD }
        readingRecordChannel?.let { list.add(it) }

        val books = mutableListOf<TYBookItem>()
        // Books from every channel, the reading-record one included, are pooled in order.
        data.forEach { channel ->
            books.addAll(channel.bookList)
        }

        // Example: channels with 4, 2 and 5 books give 11 books, chunked as 3, 3, 3 and 2, so
        // three rows are built and the last 2 books are dropped.
        val groupedChannels = books
            .chunked(3) // Split books into groups of 3.
            .filter { it.size == 3 } // Keep only exactly 3-book rows; drop a trailing partial group.
            .map { chunk ->
                YWBookChannel().apply {
                    mcid = MCID_GROUPED_BOOKS // Custom channel id for the grouped layout.
                    bookList = chunk.toMutableList()
                }
            }

        list.addAll(groupedChannels)
    }

    /**
     * Adds each book of [channel] as its own staggered item.
     */
    private fun addBookItems(channel: YWBookChannel, list: MutableList<YWBookChannel>) {
        // Every cell keeps the source mcid; isLastBookItem marks the final book of each channel.
        channel.bookList.forEachIndexed { index, bookItem ->
            list.add(
                YWBookChannel(
                    mcid = channel.mcid,
                    staggered = true,
                    bookItem = bookItem,
                    isLastBookItem = index == channel.bookList.lastIndex
                )
            )
        }
    }

    /**
     * Adds a channel of books, with a title row when the channel has a title.
     */
    private fun addChannelWithBooks(
        channel: YWBookChannel,
        list: MutableList<YWBookChannel>
    ) {
        // lastIndex is read before anything is added, so it points at the last row of the previous
        // channel.
        list.lastIndex.let { lastIndex ->
            // The previous last book is no longer the last one; refresh its style.
            if (list.getOrNull(lastIndex)?.isLastBookItem == true) {
                // Payload 1 goes through the partial onBindViewHolder, which only resets the
                // last-book style of an ItemListBookHolder. It is sent only when the row is shown
                // at that index. On an empty list lastIndex is -1 and getOrNull returns null.
                if (mDiffer.currentList.getOrNull(lastIndex) === list[lastIndex]) {
                    notifyItemChanged(lastIndex, 1)
                }
                // The row is replaced by a copy rather than edited, so the object in the differ's
                // current list stays unchanged until the new list is committed; the identity diff
                // then treats the copy as a new item.
                list[lastIndex] = list[lastIndex].copy(isLastBookItem = false)
            }
        }

        // Title row
        if (!StringUtils.isEmpty(channel.title)) {
            // The title row carries no books, only the title, bottomType and the titleChannel
            // flag.
            list.add(
                YWBookChannel(
                    mcid = channel.mcid,
                    title = channel.title,
                    bottomType = channel.bottomType,
                    titleChannel = true,
                )
            )
        }

        // Book item
        channel.bookList.forEachIndexed { index, bookItem ->
            list.add(
                YWBookChannel(
                    mcid = channel.mcid,
                    titleChannel = false,
                    bookItem = bookItem,
                    isLastBookItem = index == channel.bookList.lastIndex
                )
            )
        }
    }

    /**
     * Removes [channel] from the current list.
     */
    private fun removeChannel(channel: YWBookChannel) {
        // remove matches by equals and takes only the first match; nothing is submitted when no
        // row matches.
        val updatedList = mDiffer.currentList.toMutableList()
        if (updatedList.remove(channel)) {
            pendingAppendList = null
            mDiffer.submitList(updatedList)
        }
    }

    fun removeCleanChannel() {
        // Returns without a view model or when updates are disabled.
        if (viewModel == null || !viewModel.isUpdateEnabled()) return

        // Only the first 4 items are searched.
        val targetChannel = mDiffer.currentList.take(4)
            .find { it.mcid == MCID_SPECIAL_CHANNEL }

        // The view model is told only when a row was actually found and removed.
        if (targetChannel != null) {
            removeChannel(targetChannel)
            viewModel.setCleanChannelRemoved(true)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyRankChanged(recyclerView: RecyclerView?) {
        recyclerView?.let { rv ->
            if (mDiffer.currentList.isEmpty()) return
            val recyclerPool = rv.recycledViewPool
            // A view type with recycled views in the pool is skipped; for the others each laid-out
            // holder that is a rank holder is refreshed. findViewHolderForAdapterPosition yields
            // null for rows not laid out, so off-screen rows are not notified.
            val count = itemCount
            for (i in 0 until count) {
                val type = getItemViewType(i)
                // Only refresh rank holders whose view type has no recycled view.
                if (recyclerPool.getRecycledViewCount(type) == 0) {
                    (rv.findViewHolderForAdapterPosition(i))
                        ?.let { if (it is ItemRankHolder) notifyItemChanged(i) }
                }
            }
        }
    }

    override fun getItemCount() = mDiffer.currentList.size

    /**
     * Returns the view type for the channel at [position].
     */
    override fun getItemViewType(position: Int): Int {
        // An out-of-range position falls back to the grid type instead of throwing.
        val channel = mDiffer.currentList.getOrNull(position) ?: return VIEW_TYPE_GRID

        // The first matching test wins, so a rank channel with subtabs is a rank row whatever its
        // layoutType. The names do not line up: isCleanChannel maps to VIEW_TYPE_GENDER,
        // isTabChannel to VIEW_TYPE_RANK and isFixedChannel to VIEW_TYPE_TAB.
        return when {
            isGroupedChannel(channel) -> VIEW_TYPE_CLEAN_CHANNEL
            isFixedChannel(channel) -> VIEW_TYPE_TAB
            isReadingRecordChannel(channel) -> VIEW_TYPE_READING_RECORD

            isCleanChannel(channel) -> VIEW_TYPE_GENDER
            isTabChannel(channel) -> VIEW_TYPE_RANK
            isCategoryChannel(channel) -> VIEW_TYPE_CATEGORY
            isGridChannel(channel) -> VIEW_TYPE_GRID
            isListScrollChannel(channel) -> VIEW_TYPE_LIST_SCROLL
            channel.staggered -> VIEW_TYPE_STAGGERED
            channel.titleChannel -> VIEW_TYPE_RECOMMEND_TITLE
            else -> VIEW_TYPE_RECOMMEND_BOOK
        }
    }

    /**
     * Row of three books built by [buildGroupedBooks].
     */
    private fun isGroupedChannel(channel: YWBookChannel): Boolean =
        channel.mcid == MCID_GROUPED_BOOKS

    /**
     * Whether all books are merged into rows of three (clean UI).
     * Currently always off.
     */
    fun shouldGroupBooks(): Boolean = false

    /**
     * In UI mode 0 only channels with layoutType 0 are shown.
     */
    private fun isHiddenChannel(channel: YWBookChannel): Boolean {
        // Without a view model nothing is hidden.
        if (viewModel != null && viewModel.getUiMode() == 0) {
            return channel.layoutType != 0
        }
        return false
    }

    /**
     * Channel with mcid [MCID_SPECIAL_CHANNEL], shown with the gender layout.
     */
    private fun isCleanChannel(channel: YWBookChannel): Boolean =
        (channel.mcid == MCID_SPECIAL_CHANNEL)

    /**
     * Rank mcids only count when subtabs exist; without them those channels fall through to the
     * later tests.
     */
    private fun isTabChannel(channel: YWBookChannel): Boolean =
        (channel.mcid == MCID_MALE_RANK ||
                channel.mcid == MCID_FEMALE_RANK)
                && !channel.subtabs.isNullOrEmpty()

    /**
     * Reading-record channel that shows the most recent reading record.
     */
    private fun isReadingRecordChannel(channel: YWBookChannel): Boolean =
        channel.mcid == MCID_READING_RECORD

    /**
     * Grid channel (layoutType=1), displayed as a grid.
     */
    private fun isGridChannel(channel: YWBookChannel): Boolean {
        return channel.layoutType == 1
    }

    /**
     * List-scroll channel (layoutType=10).
     */
    private fun isListScrollChannel(channel: YWBookChannel): Boolean {
        return channel.layoutType == 10
    }

    /**
     * Channel with sub tabs other than [MCID_MALE_RANK] and [MCID_FEMALE_RANK], shown with the category layout.
     */
    private fun isCategoryChannel(channel: YWBookChannel): Boolean {
        // Excluding the rank mcids keeps this test and isTabChannel from both matching one
        // channel.
        if (channel.mcid == MCID_MALE_RANK || channel.mcid == MCID_FEMALE_RANK) {
            return false
        }
        return !channel.subtabs.isNullOrEmpty()
    }

    /**
     * Channel with mcid [MCID_FIXED_CHANNEL], shown with the tab layout.
     */
    private fun isFixedChannel(channel: YWBookChannel): Boolean =
        (channel.mcid == MCID_FIXED_CHANNEL)

    /**
     * Only the first attach creates an exposure manager; the stored recyclerView is later handed
     * to holders in onCreateViewHolder.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        if (exposeManager == null) {
            exposeManager = RecyclerViewExposeManager().also {
                it.attachToRecyclerView(recyclerView, this)
            }
        }
    }

    /**
     * Detaching stops exposure tracking and drops the reference to the list.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        exposeManager?.detach()
        exposeManager = null
        this.recyclerView = null
    }

    override fun onBindViewHolder(
        holder: ItemBaseHolder,
        position: Int
    ) {
        // In a staggered grid every row except the staggered book cells spans all columns, so only
        // those cells sit side by side.
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = holder !is ItemStaggeredHolder
        }

        val channel = mDiffer.currentList[position]
        // Example: a non-staggered row at position 0 gets 8dp; a staggered cell at 0 gets 0;
        // clean-channel, list-book or staggered rows elsewhere get 0; all others get 12dp.
        val margin = if (position == 0 && holder !is ItemStaggeredHolder) {
            8.dpToPx()
        } else if (holder is ItemCleanChannelHolder || holder is ItemListBookHolder || holder is ItemStaggeredHolder) {
            0
        } else {
            12.dpToPx()
        }
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = margin
        holder.bindChannel(channel, position)
    }

    override fun onBindViewHolder(
        holder: ItemBaseHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any payload takes the partial path, not only payload 1; holders other than
        // ItemListBookHolder then do nothing.
        if (payloads.isNotEmpty()) {
            (holder as? ItemListBookHolder)?.resetLastBookStyle()
        } else {
            // Without payloads the full bind runs, including span and margin.
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Rank, category and list-scroll holders receive the stored recyclerView; any type not listed,
     * VIEW_TYPE_RECOMMEND_BOOK among them, falls to the list-book holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemBaseHolder =
        when (viewType) {
            VIEW_TYPE_GENDER -> ItemGenderHolder(
                binding = ItemBookMallTypeGenderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewModel = viewModel
            )

            VIEW_TYPE_GRID -> {
                ItemGridHolder(
                    binding = ItemBookMallTypeGridBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    viewModel = viewModel,
                    mLifecycleOwner = mLifecycleOwner,
                )
            }

            VIEW_TYPE_RANK -> ItemRankHolder(
                rankBinding = ItemBookMallTypeRankBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                model = viewModel,
                owner = mLifecycleOwner,
                parentRecyclerView = recyclerView,
            )

            VIEW_TYPE_CATEGORY -> ItemCategoryHolder(
                binding = ItemBookMallTypeCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                model = viewModel,
                mLifecycleOwner = mLifecycleOwner,
                view = recyclerView,
            )

            VIEW_TYPE_TAB -> ItemTabHolder(
                binding = ItemBookMallTypeTabBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewModel = viewModel
            )

            VIEW_TYPE_RECOMMEND_TITLE -> ItemRecommendTitleHolder(
                binding = ItemBookMallTypeRecommendTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            VIEW_TYPE_CLEAN_CHANNEL -> ItemCleanChannelHolder(
                binding = ItemBookMallTypeChannelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            VIEW_TYPE_READING_RECORD -> ItemReadingRecordHolder(
                binding = ItemBookMallTypeReadingRecordBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewModel = viewModel,
            )

            VIEW_TYPE_LIST_SCROLL -> ItemListScrollHolder(
                binding = ItemBookMallListScrollBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                model = viewModel,
                mLifecycleOwner = mLifecycleOwner,
                view = recyclerView,
            )

            VIEW_TYPE_STAGGERED -> ItemStaggeredHolder(
                binding = ItemBookMallTypeStaggeredBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewModel = viewModel,
            )

            else -> {
                ItemListBookHolder(
                    binding = ItemBookMallTypeRecommendBookBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    viewModel = viewModel,
                )
            }
        }

    /**
     * Called by [RecyclerViewExposeManager] for an exposed item at [position].
     */
    override fun onItemExpose(position: Int, recyclerView: RecyclerView?) {
        ((recyclerView?.findViewHolderForAdapterPosition(position) as? ItemBaseHolder)
            ?: return).bindPosition(position)
    }

    /**
     * Gives only staggered cells side and top insets: the left column gets 12dp left and 4dp
     * right, the other column the reverse, so the two inner 4dp insets form an 8dp gap between
     * columns.
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        private val spacingLarge = 12.dpToPx()
        private val spacingSmall = 4.dpToPx() // 8dp / 2

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // NO_POSITION is returned for views not bound to an adapter position, such as rows
            // being removed.
            if (position == RecyclerView.NO_POSITION) return
            val adapter = parent.adapter ?: return
            // Other view types get no offset and keep only the margin set in onBindViewHolder.
            if (adapter.getItemViewType(position) != VIEW_TYPE_STAGGERED) return
            val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
            val spanIndex = lp.spanIndex
            // spanIndex 0 is the left column; any other index is treated as the right one, which
            // fits a two-span grid.
            if (spanIndex == 0) {
                outRect.left = spacingLarge
                outRect.right = spacingSmall
            } else {
                outRect.left = spacingSmall
                outRect.right = spacingLarge
            }
            outRect.top = spacingLarge
            outRect.bottom = 0
        }
    }
}

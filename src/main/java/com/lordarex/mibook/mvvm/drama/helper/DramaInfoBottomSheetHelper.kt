/*
 * Drives the drama detail bottom sheet that sits over the player: it shows the title, status and
 * bookshelf button, a horizontal episode list grouped into ranges of 30, and a paged two-column
 * book-mall list. The four setup calls in init must run before any public method, because they
 * create the behavior, adapters and observer that later calls reach through safe calls.
 * expandSheet records whether the player has a usable video size and sizes the sheet, and each
 * drag frame then turns the sheet's visible height into a 0–1 ratio that shrinks or shifts the
 * cover view and fades the back button and player. Episode positions are 0-based outside this
 * class and 1-based inside the adapters, and currentRange is shared by the scroll listener,
 * syncEpisodeSelection and setupEpisodes so the range chips stay in step.
 */
package com.lordarex.mibook.mvvm.drama.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.lordarex.drama.response.Drama
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.libmars.widget.BookCoverImageView
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.ActivityDramaBinding
import com.lordarex.mibook.databinding.DramaDirBottomSheetBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallAdapter
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.model.YWBookMall
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.drama.activity.DramaActivity
import com.lordarex.mibook.mvvm.drama.adapter.EpisodeAdapter
import com.lordarex.mibook.mvvm.drama.adapter.RangeAdapter
import com.lordarex.mibook.mvvm.drama.viewmodel.DramaViewModel
import com.lordarex.mibook.mvvm.net.request.YWBookMallParams
import com.lordarex.mibook.mvvm.widget.MiClassicsFooter
import com.lordarex.mibook.utils.BookNavigator
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 短剧信息底部面板助手类
 * 
 * 功能：
 * 1. 管理底部面板的弹出和隐藏
 * 2. 显示短剧详细信息（名称、封面、完结状态、章节数等）
 * 3. 显示集数列表（支持范围切换和点击选择）
 * 4. 管理书城数据的加载和展示
 * 5. 面板滑动时缩放和平移播放视图
 * 6. 支持动态调整高度（根据视频尺寸）
 * 
 * @param activity 宿主Activity（用于启动Activity和获取资源）
 * @param binding 主Activity的ViewBinding实例（用于访问底部面板布局）
 * @param viewModel 短剧ViewModel，用于获取短剧数据和业务逻辑
 * @param playerAccessor 短剧播放器回调接口，用于获取播放器和相关视图
 * @param onEpisodeSelected 集数选择回调（参数为集数索引，从0开始）
 */
class DramaInfoBottomSheetHelper(
    private val activity: DramaActivity,
    private val binding: ActivityDramaBinding,
    private val viewModel: DramaViewModel,
    private val playerAccessor: DramaPlayerCallback,
    private val onEpisodeSelected: ((Int) -> Unit)?
) {

    // ==================== 底部面板相关成员 ====================
    
    /**
     * BottomSheetBehavior 实例，用于控制底部面板
     */
    private var sheetBehavior: BottomSheetBehavior<View>? = null
    
    /**
     * 底部面板的高度（单位：像素）
     */
    private var sheetHeight = 0
    
    /**
     * 标记是否已获取视频尺寸
     * true: 已获取视频尺寸，可以计算精确的面板高度
     * false: 未获取视频尺寸，使用默认高度（可用高度的70%）
     */
    private var hasVideoSize = false

    /**
     * 竖屏标题栏的返回按钮视图
     * 面板弹出时随之淡出
     */
    val portraitActionBarBack: View?
        get() = binding.portraitActionbarBack

    /**
     * 获取主Activity的播放器视图
     * 用于在底部面板弹出时调整播放器透明度
     */
    val playerView: View?
        get() = playerAccessor.videoView

    /**
     * 多集结构中的范围列表适配器
     */
    private var rangeAdapter: RangeAdapter? = null
    
    /**
     * 集数列表适配器（多集结构）
     */
    private var episodeAdapter: EpisodeAdapter? = null
    
    /**
     * 上一次进行过形变处理的视图（用于状态恢复）
     */
    private var scaledView: View? = null
    
    /**
     * 竖屏视频在面板展开时保留的播放区域高度比例
     * 0.4表示40%
     */
    private val landscapeHeightRatio = 0.4f

    // ==================== 集数范围相关成员 ====================
    
    /**
     * 每个范围包含的集数
     * 例如：rangeSize=30 表示每30集为一个范围（1-30集、31-60集、61-90集等）
     */
    private val rangeSize = 30
    
    /**
     * 当前正在显示的范围索引
     * 从0开始（0-29集=0，30-59集=1，60-89集=2等）
     */
    private var currentRange = -1
    
    /**
     * Lazy查找宿主Activity的ViewModel（用于书城数据管理）
     */
    private val bookViewModelLazy: Lazy<BookMallViewModel> = activity.viewModels()
    /**
     * The ViewModel is resolved on first read, not at construction; the first read happens in
     * setupRecyclerView during init. It is scoped to the activity, so the page counter and
     * LiveData are shared with any other user in the same activity.
     */
    private val bookViewModel: BookMallViewModel
        get() = bookViewModelLazy.value

    /**
     * 底部面板中的书城列表适配器
     */
    private var bookmallAdapter: BookmallAdapter? = null

    /**
     * 初始化底部面板助手
     * 
     * 执行以下操作：
     * 1. 设置底部面板（BottomSheetBehavior）
     * 2. 加载并显示短剧信息
     * 3. 初始化集数范围和集数列表
     * 4. 设置书城RecyclerView和数据观察
     */
    init {
        // Runs first so sheetBehavior exists before expandSheet or hideSheet can be called; if the
        // container is missing, sheetBehavior stays null.
        setupBottomSheet()
        bindDramaInfo()
        // Creates both episode adapters; setupEpisodes and syncEpisodeSelection do nothing to the
        // lists until this has run.
        setupRangeAndEpisodeLists()
        // Creates bookmallAdapter and starts observing mall data; refreshMallData before this
        // would always force a refresh, because the item count is read through a null adapter.
        setupRecyclerView()
    }

    /**
     * 关闭底部面板
     * 
     * 功能说明：
     * - 点击遮罩层时调用
     * - 调用hideSheet()关闭底部面板
     * 
     * @param view 被点击的视图（当前未使用）
     */
    private fun dismissOnTouch(view: View) {
        // Dismisses the sheet from the overlay tap; the overlay itself is hidden again in
        // onStateChanged once the sheet reaches the hidden state.
        hideSheet()
    }

    /**
     * 刷新书城数据
     * 
     * 功能说明：
     * - 设置请求类型为7
     * - 以当前页码等参数构建请求
     * - 如果适配器为空则强制刷新
     */
    private fun refreshMallData() {
        // The mall type is reset on every request, so the value set elsewhere on the shared
        // ViewModel is overwritten before each load.
        bookViewModel.mallType = 7
        // The page passed here is the one applyMall will advance after the result arrives, so a
        // load-more asks for the next page. The force flag is true when the adapter is missing or
        // empty (itemCount 0 gives true, 12 gives false).
        val params = YWBookMallParams(
            bookViewModel.page,    // 页码
            null,
            bookViewModel.source,
            bookViewModel.categoryId,
            bookViewModel.channelType,
            bookViewModel.pageSize,
            null
        )
        // 如果适配器列表为空或数量小于等于0，则强制刷新
        bookViewModel.loadBookMall(params, bookmallAdapter?.itemCount?.let { it <= 0 } ?: true)
    }

    /**
     * 配置底部面板
     * 
     * 功能说明：
     * 1. 获取底部面板容器View
     * 2. 设置遮罩层点击事件（关闭面板）
     * 3. 配置BottomSheetBehavior参数
     * 4. 添加回调监听滑动和状态变化
     */
    private fun setupBottomSheet() {
        // 获取底部面板容器ID
        val sheet = binding.root.findViewById<View>(R.id.drama_bottom_sheet_container) ?: return
        
        // 设置遮罩层点击事件（点击外部关闭面板）
        binding.touchOverlay.setOnClickListener { dismissOnTouch(it) }

        // 获取BottomSheetBehavior实例
        val behavior = BottomSheetBehavior.from(sheet)
        
        // 设置初始状态为隐藏
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        
        // 允许隐藏面板
        behavior.isHideable = true
        
        // 跳过折叠状态（直接显示或隐藏）
        behavior.skipCollapsed = true
        
        // 允许拖动面板
        behavior.isDraggable = true
        
        // 添加底部面板回调
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            /**
             * 滑动回调
             * 在面板滑动时触发，根据面板实际露出的高度调整播放器视图
             * 
             * @param view 底部面板View
             * @param slideOffset 系统提供的滑动偏移（未使用）
             */
            override fun onSlide(view: View, slideOffset: Float) {
                // The visible height is taken from the sheet's top edge rather than slideOffset:
                // with a parent 2000 px tall and top at 1200 it is 800 px, and with sheetHeight
                // 1000 the ratio is 0.8. When the sheet sits below the parent's bottom edge the
                // value is clamped to 0.
                val parent = view.parent as View
                // 手动计算面板的滑动距离（单位为像素）
                val pixSlideOffset = (parent.height - view.top).coerceAtLeast(0)
                // 将像素偏移量转换为0-1的比例值
                val ratio = if (sheetHeight > 0) {
                    (pixSlideOffset.toFloat() / sheetHeight).coerceIn(0f, 1f)
                } else {
                    // Before the first expandSheet sizes the sheet, sheetHeight is 0, so drag
                    // frames apply ratio 0 and leave the view untransformed.
                    0f
                }
                // 应用拖动偏移，调整播放器视图
                slideTargetView?.let { applySlideProgress(it, ratio) }
            }

            /**
             * 状态改变回调
             * 在面板状态改变时触发，用于处理隐藏状态下的视图重置
             * 
             * @param view 底部面板View
             * @param newState 新的面板状态
             */
            override fun onStateChanged(view: View, newState: Int) {
                // 当新状态为隐藏时，则重置播放器视图的缩放和偏移量
                val sheetHideState = newState == BottomSheetBehavior.STATE_HIDDEN
                // 当面板完全隐藏时，隐藏遮罩层
                binding.touchOverlay.visibility = if (sheetHideState) View.GONE else View.VISIBLE
                
                // Both views are reset because scaledView may still point at an older cover view
                // after the accessor starts returning a new one. Orientation is restored here as
                // well, so a sheet dismissed by dragging, which never goes through hideSheet, also
                // unlocks rotation.
                if (sheetHideState) {
                    // 面板隐藏时，重置所有视图的形变
                    scaledView?.let { resetViewTransform(it) }
                    // slideTargetView is reset even when scaledView is null, for example when
                    // applySlideProgress ran without a video size and never recorded a view.
                    slideTargetView?.let { resetViewTransform(it) }
                    // 恢复屏幕旋转
                    activity.enableOrientation()
                }
            }
        })
        
        // 保存BottomSheetBehavior实例供后续使用
        sheetBehavior = behavior
    }

    /**
     * Read from the accessor on every access, so it always follows the accessor's current cover
     * view; this is the view that drag frames transform and that computeSheetHeight measures.
     */
    val slideTargetView: View?
        get() = playerAccessor.coverView

    /**
     * 判断面板是否可见
     * 通过BottomSheetBehavior的状态判断
     * 
     * @return true: 面板可见（非隐藏状态），false: 面板隐藏
     */
    fun isSheetVisible(): Boolean {
        // Any state other than hidden, including dragging and settling, counts as visible.
        return sheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * 重置视图的形变
     * 
     * 功能说明：
     * 1. 重置视图的缩放比例为1.0
     * 2. 重置垂直偏移为0
     * 3. 清理对scaledView的引用
     * 4. 恢复返回按钮和播放器视图的透明度
     * 
     * @param view 需要重置的视图
     */
    private fun resetViewTransform(view: View) {
        // 重置视图的缩放
        view.scaleX = 1f
        view.scaleY = 1f
        // 重置视图的垂直偏移
        view.translationY = 0f
        // 清理对scaledView的引用
        if (view === scaledView) {
            // Clearing the reference makes applySlideProgress treat the next view it is given as
            // new.
            scaledView = null
        }
        // 恢复返回按钮和播放器视图透明度
        portraitActionBarBack?.alpha = 1f
        // Alpha is restored on every reset, whichever view is passed, because the fade in
        // applySlideProgress always targets these two views.
        playerView?.alpha = 1f
    }

    /**
     * 初始化集数范围和集数列表
     * 
     * 功能说明：
     * 1. 创建集数范围适配器（显示范围分组）
     * 2. 创建集数列表适配器（显示具体集数）
     * 3. 设置集数列表的滚动监听（自动同步范围选择）
     * 4. 配置RecyclerView的布局和适配器
     * 
     * 列表说明：
     * - rvRanges: 水平列表，显示范围分组（如1-30、31-60等）
     * - rvEpisodes: 水平列表，显示具体集数（如1、2、3...）
     */
    private fun setupRangeAndEpisodeLists() {
        // 创建集数列表适配器，处理集数点击事件
        episodeAdapter = EpisodeAdapter { playNumber ->
            notifyEpisodeSelected(playNumber)
        }
        // Horizontal, so the first visible position in the scroll listener is the leftmost
        // episode.
        binding.dramaBottomSheetContent.rvEpisodes.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.dramaBottomSheetContent.rvEpisodes.adapter = episodeAdapter
        
        // 监听集数列表的滚动，自动同步范围选择
        binding.dramaBottomSheetContent.rvEpisodes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Programmatic scrolls also land here, so scrollToPosition calls from
            // syncEpisodeSelection, setupEpisodes and scrollEpisodesToRange update the highlighted
            // range too.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 获取第一个可见item的位置
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // Returns without syncing if the layout manager is not a LinearLayoutManager.
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: return
                // NO_POSITION appears while the list is empty or not yet laid out.
                if (firstVisibleItem == RecyclerView.NO_POSITION) return
                
                // 计算对应的范围索引
                val rangeIndex = firstVisibleItem / rangeSize
                // 如果范围发生变化，则更新范围选择
                if (currentRange != rangeIndex) {
                    // The first visible episode picks the range: position 45 gives 45 / 30 = 1,
                    // the "31-60" chip. The currentRange guard keeps the chip from being
                    // reselected on every scroll frame within the same range.
                    currentRange = rangeIndex
                    rangeAdapter?.setSelectedIndex(rangeIndex)
                    // Smooth scroll keeps the selected chip on screen when the range list is
                    // longer than its width.
                    binding.dramaBottomSheetContent.rvRanges.smoothScrollToPosition(rangeIndex)
                }
            }
        })
        
        // 创建范围列表适配器，处理范围点击事件
        rangeAdapter = RangeAdapter { start, index ->
            scrollEpisodesToRange(start, index)
        }
        // The range list is horizontal as well; its click callback passes the first episode number
        // of the range to scrollEpisodesToRange.
        binding.dramaBottomSheetContent.rvRanges.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.dramaBottomSheetContent.rvRanges.adapter = rangeAdapter
    }

    // ==================== 短剧信息绑定相关成员 ====================

    /**
     * 绑定短剧基本信息到底部面板
     * 
     * 功能说明：
     * 1. 显示短剧封面、名称、状态描述
     * 2. 显示原著信息（如果短剧关联了原著小说）
     * 3. 检查短剧是否在书架中，并更新按钮状态
     * 4. 设置"加入书架"按钮的点击事件
     * 5. 设置原著信息点击事件（跳转到原著详情）
     * 
     * UI元素：
     * - 封面图：显示短剧封面
     * - 名称：显示短剧标题
     * - 描述：显示完结状态和章节数（如"共XX集"）
     * - 原著信息：显示关联的原著小说名称（如果有）
     * - 加入书架按钮：用户可点击将短剧添加到书架
     * 
     * 空安全处理：
     * - drama2为空：不做任何绑定
     * - 无关联原著：隐藏原著信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindDramaInfo() {
        // Without drama, the panel keeps whatever the layout shows.
        val drama = viewModel.drama ?: return

        // All fields are set from the drama read once at init; later changes to viewModel.drama
        // are not reflected until this runs again.
        binding.dramaBottomSheetContent.apply {
            ivCover.setCover(drama.cover)
            tvName.text = drama.bookName

            // 构建状态描述文本
            val chapterCount = viewModel.chapterCount
            // Ended with 80 chapters gives the ended label plus "共80集"; ongoing with 0 chapters
            // gives only the updating label, and with 12 gives "更新至12集".
            val statusText = if (drama.isSerialEnd) {
                // 短剧已完结
                "已完结" + if (chapterCount > 0) " 共${chapterCount}集" else ""
            } else {
                // 短剧仍在追更
                if (chapterCount > 0) "更新至${chapterCount}集" else "更新中"
            }
            // Every user-visible string set here goes through toDisplayText before reaching a
            // TextView.
            tvDes.text = statusText.toDisplayText()

            // 检查短剧是否在书架中
            val isInShelf = viewModel.isInShelf()
            // Shelf membership is checked once at bind time, so the label does not change if the
            // drama is added elsewhere later.
            tvAddBookShelf.text = if (isInShelf) "已在书架".toDisplayText() else "加入书架".toDisplayText()
            // A disabled button receives no clicks, so the listener below only runs while the
            // drama is not yet shelved.
            tvAddBookShelf.isEnabled = !isInShelf
            // The sheet binding is passed along so the handler can disable the same button after
            // adding.
            tvAddBookShelf.setOnClickListener { addToBookShelf(drama, this, it) }
            // Without a related book, the origin row is hidden and gets no click listener.
            if (drama.withRelatedBook()) {
                llOriginBook.visibility = View.VISIBLE
                tvOriginBookName.text = "原著《${drama.relatedTitle}》".toDisplayText()
                llOriginBook.setOnClickListener { openOriginBook(drama, it) }
            } else {
                llOriginBook.visibility = View.GONE
            }
        }
    }

    /**
     * 将短剧加入书架
     * 
     * 功能说明：
     * 1. 调用MiBookManager将短剧添加到书架
     * 2. 禁用"加入书架"按钮
     * 3. 显示提示Toast
     * 
     * @param drama 短剧对象
     * @param binding 底部面板绑定对象（用于访问按钮）
     * @param view 被点击的视图（用于获取Context）
     */
    private fun addToBookShelf(drama: Drama, binding: DramaDirBottomSheetBinding, view: View) {
        // If the view's context is not an Activity, nothing is added and the button stays enabled.
        val activity = view.context as? Activity ?: return
        AppProvider.getMiBookManager().addToBookshelf(activity, drama)
        // Only the enabled state changes here.
        binding.tvAddBookShelf.isEnabled = false
        TipToastUtil.showToast(activity, "已添加到书架")
    }

    /**
     * 打开原著详情页面
     * 
     * 功能说明：
     * 1. 跳转到原著小说的详情页面
     * 2. 使用BookNavigator传递关联的小说项对象
     * 
     * @param drama 短剧对象（包含关联的小说项）
     * @param view 被点击的视图（用于获取Context）
     */
    private fun openOriginBook(drama: Drama, view: View) {
        // Navigation is skipped when the view's context is not an Activity.
        val activity = view.context as? Activity ?: return
        BookNavigator.openBook(activity, drama.relateBookItem)
    }

    /**
     * 应用书城数据到列表
     * 
     * 功能说明：
     * 1. 完成RefreshLayout的刷新和加载动画
     * 2. 第一页（页码为0）时替换列表内容，无数据则隐藏列表和推荐标题
     * 3. 后续页追加数据到列表，空数据时标记无更多数据
     * 4. 最后页码加一
     * 
     * @param mall 书城数据对象，可能为null
     */
    private fun applyMall(mall: YWBookMall?) {
        // 完成RefreshLayout的刷新动画
        finishRefresh()
        
        // page is still the value sent with the request here, because the increment at the end of
        // this method runs after the branch; 0 therefore means this result is for a first load.
        if (bookViewModel.page == 0) {
            // 第一页：替换列表内容
            val channels = mall?.channelList
            // A null mall and an empty channel list are treated the same on the first page: the
            // list and its title are hidden and the adapter keeps its old data.
            if (channels.isNullOrEmpty()) {
                // 隐藏列表和推荐标题
                binding.dramaBottomSheetContent.recyclerView.visibility = View.GONE
                binding.dramaBottomSheetContent.llRecommendTitle.visibility = View.GONE
            } else {
                // 创建新列表并复制所有频道
                val newChannels: MutableList<YWBookChannel> = mutableListOf()
                // The adapter is given its own mutable copy, separate from the list held by the
                // mall object.
                newChannels.addAll(channels)

                // 显示列表和推荐标题
                binding.dramaBottomSheetContent.recyclerView.visibility = View.VISIBLE
                binding.dramaBottomSheetContent.llRecommendTitle.visibility = View.VISIBLE

                // 提交数据到适配器
                bookmallAdapter?.submitNewData(newChannels)
            }
        } else {
            // 后续页：追加数据
            val channels = mall?.channelList
            // A null list on a later page ends loading with no more data, and page still advances
            // below.
            if (channels == null) {
                binding.dramaBottomSheetContent.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // handled takes the value of whichever branch runs; it is null when that branch
                // yields null, for example when bookmallAdapter is null and the append is skipped.
                val handled = if (channels.isEmpty()) {
                    // 没有更多数据
                    binding.dramaBottomSheetContent.refreshLayout.setNoMoreData(true)
                } else {
                    // 追加到列表
                    bookmallAdapter?.appendChannels(channels)
                }
                if (handled == null) {
                    // In that case the footer is closed with no more data so it does not keep
                    // spinning.
                    binding.dramaBottomSheetContent.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }

        // 页码加一
        bookViewModel.page = bookViewModel.page + 1
    }

    // ==================== 书城列表相关成员 ====================

    /**
     * 设置底部面板中的书城RecyclerView
     * 
     * 功能说明：
     * 1. 配置RecyclerView使用瀑布流布局（StaggeredGridLayoutManager）
     * 2. 设置2列显示
     * 3. 添加间距装饰器
     * 4. 创建并设置BookmallAdapter
     * 5. 为RefreshLayout设置底部视图
     * 6. 设置RefreshLayout的监听
     * 7. 观察ViewModel的数据变化
     */
    private fun setupRecyclerView() {
        // 优化RecyclerView性能
        binding.dramaBottomSheetContent.recyclerView.itemAnimator = null  // 禁用动画
        // Fixed size lets RecyclerView skip relayout of its own bounds when items change.
        binding.dramaBottomSheetContent.recyclerView.setHasFixedSize(true)  // 固定大小
        // Keeps six offscreen items cached before they go back to the shared pool.
        binding.dramaBottomSheetContent.recyclerView.setItemViewCacheSize(6)  // 缓存6个item
        // Two vertical columns of variable height; with GAP_HANDLING_NONE the layout does not move
        // items to fill gaps between columns.
        binding.dramaBottomSheetContent.recyclerView.layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(
            2, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL
        ).apply {
            // 禁用间隙处理
            gapStrategy = androidx.recyclerview.widget.StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        binding.dramaBottomSheetContent.recyclerView.addItemDecoration(BookmallAdapter.SpacingItemDecoration())
        // The adapter holds the shared ViewModel and the activity.
        bookmallAdapter = BookmallAdapter(bookViewModel, activity)
        binding.dramaBottomSheetContent.recyclerView.adapter = bookmallAdapter
        
        // 为RefreshLayout设置底部视图
        binding.dramaBottomSheetContent.refreshLayout.setRefreshFooter(MiClassicsFooter(activity, -1))
        
        // 设置刷新监听
        binding.dramaBottomSheetContent.refreshLayout.setOnLoadMoreListener { onRefreshRequested(it) }

        // 观察书城数据变化
        bookViewModel.bookMallLiveData.observe(activity) { onMallLoaded(it) }
    }

    /**
     * RefreshLayout 监听回调
     * 
     * @param it RefreshLayout对象（当前未使用）
     */
    private fun onRefreshRequested(it: RefreshLayout) {
        // Load-more reuses the refresh path, which sends the current page from the ViewModel.
        refreshMallData()
    }

    /**
     * 书城数据加载完成回调
     * 
     * @param mall 书城数据对象
     */
    private fun onMallLoaded(mall: YWBookMall?) {
        // Runs on each emission while the activity's lifecycle is active; LiveData also delivers
        // its latest value when the observer is registered, so data already held by the shared
        // ViewModel is applied at once.
        applyMall(mall)
    }

    /**
     * 展开底部面板
     * 
     * 功能说明：
     * 1. 刷新书城数据（确保显示最新数据）
     * 2. 获取播放器的视频尺寸
     * 3. 判断是否有效视频尺寸
     * 4. 更新底部面板高度
     * 5. 设置BottomSheetBehavior状态为展开
     */
    fun expandSheet() {
        // Only a hidden sheet can be expanded, so repeated calls while it is open do not reload
        // mall data or resize the sheet.
        if (sheetBehavior == null || sheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN) return

        // 每次展开都刷新书城数据
        refreshMallData()

        // 获取视频尺寸
        val videoSize = playerAccessor.player?.videoSize
        // Must be set before updateSheetHeight and before the expand triggers drag frames. With no
        // player or a 0×0 size it is false, which gives the 70% default height and untransformed
        // cover views.
        hasVideoSize = videoSize != null && videoSize.width > 0 && videoSize.height > 0
        
        // 更新面板高度并展开
        updateSheetHeight()
        // Expanding fires onSlide frames, which divide by the sheetHeight computed just above.
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // 禁用屏幕旋转
        activity.disableOrientation()
    }

    /**
     * 更新集数高亮与列表滚动位置
     * 
     * 功能说明：
     * 1. 根据当前播放的集数索引计算所在范围
     * 2. 如果集数不在当前范围内，切换到对应范围
     * 3. 高亮显示当前播放的集数
     * 4. 滚动集数列表到当前位置
     * 
     * @param index 当前播放的集数索引（从0开始）
     * @param total 总集数，为0时不处理
     */
    fun syncEpisodeSelection(index: Int, total: Int) {
        // Only total 0 is rejected; index is not checked against total.
        if (total == 0) return

        // Index 65 gives range 2 (the "61-90" chip) and highlights episode 66 below.
        val targetRange = index / rangeSize
        if (currentRange != targetRange) {
            currentRange = targetRange
            rangeAdapter?.setSelectedIndex(targetRange)
            binding.dramaBottomSheetContent.rvRanges.smoothScrollToPosition(targetRange)
        }

        // The episode adapter works with 1-based episode numbers, hence the +1.
        episodeAdapter?.setSelectedByRoomName(index + 1)

        // 滚动集数列表到当前预览集
        binding.dramaBottomSheetContent.rvEpisodes.scrollToPosition(index)
    }

    /**
     * 刷新范围与集数列表
     * 
     * 功能说明：
     * 1. 根据总集数生成范围列表（1-30、31-60等）
     * 2. 设置范围列表适配器
     * 3. 生成集数列表（1到totalEpisode）
     * 4. 设置集数列表适配器
     * 5. 根据播放进度自动定位到当前范围和集数
     * 6. 异步滚动列表到当前位置
     * 
     * @param totalEpisode 总集数
     * @param startEpisode 起始播放集数索引（从0开始）
     */
    fun setupEpisodes(totalEpisode: Int, startEpisode: Int) {
        // 生成范围列表
        val ranges = mutableListOf<String>()
        // Builds labels in steps of 30 with the last one capped at the total: 75 episodes give
        // "1-30", "31-60" and "61-75"; a total of 0 gives no ranges.
        var start = 1
        while (start <= totalEpisode) {
            ranges.add("${start}-${(start + rangeSize - 1).coerceAtMost(totalEpisode)}")
            start += rangeSize
        }
        rangeAdapter?.setRanges(ranges)
        
        // 生成集数列表
        episodeAdapter?.setEpisodes((1..totalEpisode).toList())

        // A negative start index is treated as the first episode.
        val safeIndex = startEpisode.coerceAtLeast(0)
        val currentPlay = safeIndex + 1
        val rangeIndex = safeIndex / rangeSize
        // A start past the last range skips selection, for example 75 episodes with start 90 gives
        // range 3 of only 3 ranges; the lists then keep their earlier selection.
        if (rangeIndex < ranges.size) {
            currentRange = rangeIndex
            rangeAdapter?.setSelectedIndex(rangeIndex)
            episodeAdapter?.setSelectedByRoomName(currentPlay)

            // Posted so the scroll runs after the adapters' new data has been laid out; scrolling
            // right away could target positions the list does not have yet.
            binding.dramaBottomSheetContent.rvRanges.post { scrollRangeListTo(rangeIndex) }
            binding.dramaBottomSheetContent.rvEpisodes.post { scrollEpisodeListTo(safeIndex) }
        }
    }

    private fun scrollRangeListTo(index: Int) {
        // Jumps without animation, unlike the smooth scroll used when the range changes later.
        binding.dramaBottomSheetContent.rvRanges.scrollToPosition(index)  // 无动画滚动
    }

    private fun scrollEpisodeListTo(index: Int) {
        // Jumps the episode list without animation so the current episode is on screen when the
        // sheet opens.
        binding.dramaBottomSheetContent.rvEpisodes.scrollToPosition(index)
    }

    /**
     * 更新底部面板的高度
     * 
     * 功能说明：
     * 1. 计算可用高度（根布局高度减去顶部栏高度，无效时使用屏幕高度）
     * 2. 如果没有视频尺寸，使用默认高度（可用高度的70%）
     * 3. 如果有视频尺寸，根据视频显示高度计算精确高度
     * 4. 应用高度到底部面板
     * 
     * 高度计算说明：
     * - 默认高度：可用高度的70%
     * - 有视频尺寸：高度 = 可用高度 - 视频显示高度 - 间距
     */
    private fun updateSheetHeight() {
        // The root height is 0 before the first layout pass, which leads to the fallback below.
        val measuredHeight = binding.root.height
        var appHeight = measuredHeight - ImmersionBar.getStatusBarHeight(activity)
        
        if (appHeight <= 0) {
            // The fallback is the full display height, without the status bar subtracted.
            appHeight = activity.resources.displayMetrics.heightPixels
        }
        // Default when no video size is known: 70% of the app height, for example 2000 → 1400 px.
        var newHeight = (appHeight * 0.7).toInt()

        // 如果有视频尺寸，根据视频尺寸计算精确高度
        if (hasVideoSize) {
            val videoSize = playerAccessor.player?.videoSize
            if (videoSize != null) {
                val fixPadding = 6.dpToPx()
                val remainHeight: Float
                // A square video counts as portrait.
                if (videoSize.height >= videoSize.width) {
                    // 竖屏视频：根据可用高度和保留比例计算
                    val targetHeight = computeSheetHeight(appHeight)
                    remainHeight = targetHeight * landscapeHeightRatio
                } else {
                    // 横屏视频：根据宽高比计算显示高度
                    remainHeight = activity.resources.displayMetrics.widthPixels / (videoSize.width.toFloat() / videoSize.height.toFloat())
                }
                // The sheet takes the rest, for example 2000 − 800 − 6 dp for portrait video.
                newHeight = appHeight - remainHeight.toInt() - fixPadding  // 减去视频高度和间距
            }
        }

        // 如果高度发生变化，则应用新高度
        if (sheetHeight != newHeight) {
            // Layout params are only touched when the height changes. If the container is missing,
            // sheetHeight is still updated for the slide ratio but the view is not resized.
            sheetHeight = newHeight
            val sheet = binding.root.findViewById<View>(R.id.drama_bottom_sheet_container) ?: return
            val lp = sheet.layoutParams
            lp.height = sheetHeight
            sheet.layoutParams = lp
        }
    }

    /**
     * 根据面板滑动进度应用形变
     * 
     * 功能说明：
     * 1. 根据拖动偏移调整返回按钮和播放器视图的透明度
     * 2. 计算视频缩放比例和垂直偏移
     * 3. 应用形变到目标视图
     * 
     * 变换说明：
     * - 透明度变换：返回按钮和播放器视图随面板展开淡出
     * - 缩放变换：竖屏视频缩放到保留区域的高度，横屏视频不缩放
     * - 平移变换：目标视图垂直移动到面板上方
     * 
     * @param targetView 需要形变的目标视图
     * @param offset 拖动偏移量（0-1），1表示完全展开，0表示完全隐藏
     */
    private fun applySlideProgress(targetView: View, offset: Float) {
        // 没有有效的视频尺寸则重置形变并返回
        if (!hasVideoSize) {
            // Without a video size, every drag frame resets the view and restores alpha, so the
            // player is neither scaled nor faded.
            resetViewTransform(targetView)
            return
        }

        // 如果目标视图改变，重置上一个视图
        if (scaledView !== targetView) {
            // When the accessor starts returning a different cover view, the previous one is reset
            // before the new one is recorded.
            scaledView?.let { resetViewTransform(it) }
            scaledView = targetView
        }

        // 计算透明度（1.0到0.0，随面板展开淡出）
        val playerAlpha = 1f - offset
        // The fade is linear: offset 0.25 leaves alpha 0.75, and a fully open sheet hides both
        // views.
        portraitActionBarBack?.alpha = playerAlpha
        playerView?.alpha = playerAlpha

        val screenHeight = activity.resources.displayMetrics.heightPixels
        // The status bar height is the top edge the video is moved up to.
        val topInset = ImmersionBar.getStatusBarHeight(activity)
        
        // 首先获取视频尺寸
        val videoSize = playerAccessor.player?.videoSize ?: return
        
        val scale: Float  // 缩放比例
        val offsetY: Float  // 垂直偏移
        
        // 根据视频尺寸计算变换
        if (videoSize.height >= videoSize.width) {
            // 竖屏视频：缩放到保留区域
            val originalHeight = targetView.measuredHeight.takeIf { it > 0 } ?: screenHeight
            // The same measurement as updateSheetHeight, so the scaled video matches the area the
            // sheet leaves free.
            val bottomHeight = computeSheetHeight(screenHeight, targetView)
            val targetHeight = bottomHeight * landscapeHeightRatio  // 目标显示高度
            val scaleY = targetHeight / originalHeight.toFloat()  // Y轴缩放比例
            val residualGap = originalHeight.toFloat() - targetHeight
            val insetAdjustedTarget = residualGap / 2f  // 需要移动的距离
            // Portrait example: measured 2000, target 800, so the scale is 0.4; the leftover 1200
            // px split in half is 600, and a status bar of 80 gives offsetY = 80 − 600 = −520.
            // With a centered pivot this brings the shrunk view's top edge to just below the
            // status bar.
            scale = scaleY
            offsetY = topInset - insetAdjustedTarget  // 垂直偏移
        } else {
            // 横屏视频：不缩放，只偏移
            val targetHeight = activity.resources.displayMetrics.widthPixels / (videoSize.width.toFloat() / videoSize.height)  // 视频按屏幕宽度显示的高度
            val originalHeight = (targetView.measuredHeight.takeIf { it > 0 }
                ?: screenHeight).toFloat()  // 原始高度
            val insetAdjustedTarget = (originalHeight - targetHeight) / 2f
            // Landscape example: a 1080 px screen width and a 1920×1080 video give 607.5 px; in a
            // 2000 px view that is (2000 − 607.5) / 2 = 696.25, and a status bar of 80 gives
            // −616.25, so the letterboxed picture moves up to the status bar without scaling.
            offsetY = topInset - insetAdjustedTarget  // 垂直偏移
            scale = 1f
        }
        
        // 计算当前帧的缩放和偏移（随面板滑动渐变）
        val currentScale = 1f + (scale - 1f) * offset  // 从1.0渐变到scale
        // Both values move linearly with the drag: for the portrait example at offset 0.5, scale
        // is 0.7 and translation is −260.
        val currentTranslation = offsetY * offset  // 从0渐变到offsetY

        // 应用变换到目标视图
        targetView.scaleX = currentScale
        targetView.scaleY = currentScale
        // Scale is applied to both axes so the aspect ratio is kept.
        targetView.translationY = currentTranslation
    }

    /**
     * 隐藏底部面板
     * 
     * 功能说明：
     * 1. 设置BottomSheetBehavior状态为隐藏
     * 2. 恢复屏幕旋转功能
     * 
     * @return 面板原本已隐藏时返回false，否则返回true
     */
    fun hideSheet(): Boolean {
        // Returns false when the sheet is already hidden, so the caller can tell whether this call
        // changed anything.
        if (sheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) return false

        // Reaching the hidden state fires onStateChanged, which hides the overlay and resets the
        // view transforms.
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        // 恢复屏幕旋转
        activity.enableOrientation()
        return true
    }

    /**
     * 完成书城列表的刷新动画
     */
    private fun finishRefresh() {
        binding.dramaBottomSheetContent.refreshLayout.finishRefresh()
        // Both are finished because applyMall serves refresh and load-more results alike.
        binding.dramaBottomSheetContent.refreshLayout.finishLoadMore()
    }

    /**
     * 计算视频区域的可用高度
     * 
     * 功能说明：
     * 1. 取目标视图的测量高度，无效时使用传入的屏幕高度
     * 2. 若高度超过屏幕高度的90%且存在选集栏，则减去选集栏高度和间距
     * 
     * @param screenHeight 屏幕总高度，用于回退
     * @param targetView 可选的目标视图，用于测量其高度
     * @return 计算出的高度（像素）
     */
    private fun computeSheetHeight(screenHeight: Int, targetView: View? = null): Int {
        // Without an explicit view, the accessor's current cover view is measured.
        val resolvedTargetView = targetView ?: slideTargetView  // 获取目标视图
        val height = resolvedTargetView?.measuredHeight?.takeIf { it > 0 } ?: screenHeight  // 测量目标视图高度

        // 在目标视图的祖父视图中查找选集栏
        val dramaDirView = ((resolvedTargetView?.parent as? View)?.parent as? View)
            ?.findViewById<View>(R.id.dramaDirView)
        // The bar is subtracted only when the view nearly fills the screen: with a screen of 2000,
        // a height of 1900 (above 1800) and a 200 px bar, the result is 1900 − 200 − 16 dp.
        val bottomHeight = if (dramaDirView != null && (dramaDirView.height > 0) && (height > screenHeight * 0.9)) {
            height - (dramaDirView.height) - 16.dpToPx()
        } else height
        return bottomHeight
    }

    private fun notifyEpisodeSelected(playNumber: Int) {
        // Converts the adapter's 1-based number to the 0-based index the callback expects: episode
        // 12 becomes 11.
        val index = playNumber - 1
        onEpisodeSelected?.invoke(index)
    }

    private fun scrollEpisodesToRange(startNumber: Int, position: Int) {
        // Range start 31 maps to position 30, placed flush at the left edge. The range chip then
        // follows through the scroll listener.
        val targetScrollPos = (startNumber - 1).coerceAtLeast(0)

        // 获取 LayoutManager 并直接滚动到目标位置
        (binding.dramaBottomSheetContent.rvEpisodes.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(targetScrollPos, 0)
    }
}

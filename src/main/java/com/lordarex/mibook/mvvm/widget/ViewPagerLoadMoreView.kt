/*
 * A horizontal container that holds a ViewPager2 with a load-more panel to its right, and lets the
 * user drag past the last page to reveal that panel. dispatchTouchEvent records where each gesture
 * starts and, once the finger passes the touch slop, decides whether ancestors may intercept.
 * onInterceptTouchEvent takes the gesture from the pager only for a leftward swipe on the last
 * page. onTouchEvent then scrolls this view, and updateProgress drives the indicator and tips. On
 * release, loadMoreCallback fires if the threshold was passed, and onRelease animates back;
 * setupPager attaches the adapter and page transformer.
 */
package com.lordarex.mibook.mvvm.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.ui.theme.ThemeBrokenLineView
import com.lordarex.libsupport.VibratorUtils
import com.lordarex.mibook.R
import kotlin.math.abs
import kotlin.math.hypot

class ViewPagerLoadMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Tip states: IDLE below the threshold, DRAGGING past it while the finger is down, ENTERING
     * after a release past it until the bounce-back reaches 0.
     */
    enum class TipStatus {
        IDLE,
        DRAGGING,
        ENTERING
    }

    private var containerWidth: Int = 0
    /**
     * Scroll distance in pixels at which a release fires loadMoreCallback. Each onLayout
     * recomputes it as half the panel width, and it is 0 before the first layout.
     */
    private var loadMoreThreshold: Int = 0
    /**
     * Last finger x, used by onTouchEvent to scroll by the change since the previous move.
     */
    private var lastX = 0.0f
    private var scrollAnimator: ValueAnimator? = null
    private var tipStatus = TipStatus.IDLE
    /**
     * Whether the previous updateProgress call was past the threshold, so vibration and tip
     * changes happen only on crossings.
     */
    private var thresholdReached = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Becomes true once the finger moves past touchSlop from the down point; the direction
     * decision is made only at that moment.
     */
    private var gestureStarted = false
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    /**
     * Recomputed on every move from the total displacement since down: true when horizontal motion
     * dominates and points left.
     */
    var swipingLeft = false

    var viewPager: ViewPager2? = null
    var loadMoreContainer: LinearLayout? = null
    var brokenLineView: ThemeBrokenLineView? = null
    var tipsView: TextView? = null
    var parentRecyclerView: RecyclerView? = null
    var loadMoreCallback: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val container = inflate(context, R.layout.viewpager2_more_view_container, this)
        viewPager = container.findViewById(R.id.viewpager)
        loadMoreContainer = container.findViewById(R.id.load_more_container)
        brokenLineView = container.findViewById(R.id.broken_line)
        tipsView = container.findViewById(R.id.tv_tips)
        setTips(tipStatus)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                lastX = event.x
                downY = event.y
                gestureStarted = false
                // Blocks ancestors from stealing the gesture until its direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
                super.dispatchTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                swipingLeft = abs(dx) - abs(dy) > 0 && dx < 0
                if (!gestureStarted &&
                    hypot(dx, dy) > touchSlop
                ) {
                    gestureStarted = true
                    // Example: dx -30, dy 10 gives 30 - 10 = 20 > 0, so the swipe is horizontal
                    // and ancestors stay blocked; dx 5, dy -40 is vertical, so they may intercept.
                    val isHorizontal = abs(dx) - abs(dy) > 0
                    parent?.requestDisallowInterceptTouchEvent(isHorizontal)
                    if (!isHorizontal) {
                        // For a vertical swipe, also asks the parent of parentRecyclerView not to
                        // intercept, so that list keeps the gesture.
                        parentRecyclerView?.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = 0f
                lastX = 0f
                downY = 0f
                gestureStarted = false
                // Lifts the block so ancestors handle the next gesture normally.
                parent?.requestDisallowInterceptTouchEvent(false)
                super.dispatchTouchEvent(event)
            }
            else -> super.dispatchTouchEvent(event)
        }
    }

    /**
     * True only when an adapter with items is attached and the current item is its last index,
     * e.g. 5 items and currentItem 4.
     */
    fun isLastPage(): Boolean {
        viewPager?.adapter?.let { adapter ->
            if (adapter.itemCount == 0) return false
            return viewPager?.currentItem == adapter.itemCount - 1
        }
        return false
    }

    fun isBeyondThreshold(scrollX: Int): Boolean {
        return scrollX >= loadMoreThreshold
    }

    private fun setTips(status: TipStatus) {
        tipStatus = status
        val tips = when (tipStatus) {
            TipStatus.IDLE -> "左滑查看更多"
            TipStatus.DRAGGING -> "松手进入"
            TipStatus.ENTERING -> "正在进入"
        }
        tipsView?.text = tips.toDisplayText()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // From here on, this view's onTouchEvent receives the rest of the gesture instead
                // of the pager.
                if (gestureStarted && swipingLeft && isLastPage()) {
                    viewPager?.requestDisallowInterceptTouchEvent(false)
                    true
                } else false
            }
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops a running bounce-back, so the panel can be grabbed
                // mid-animation.
                scrollAnimator?.cancel()
                false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                viewPager?.requestDisallowInterceptTouchEvent(true)
                false
            }
            else -> {
                false
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        containerWidth = loadMoreContainer?.measuredWidth ?: 0
        // Example: a panel measured at 200 px gives loadMoreThreshold 100.
        loadMoreThreshold = (containerWidth * 0.5f).toInt()
        super.onLayout(changed, l, t, r, b)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        val scrollX = scrollX
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Damping: full speed until 80% of the threshold, then 0.8. With threshold 100,
                // scrollX 79 moves 1:1 and scrollX 85 moves at 0.8.
                val bias = if (scrollX < loadMoreThreshold * 0.8) 1.0f else 0.8f
                // Positive when the finger moves left, which increases scrollX and reveals the
                // container; moving back right stops at the start.
                val dx = ((lastX - event.x) * bias).toInt()
                // Example: at scrollX 30, a dx of -50 is clamped to -30, landing exactly at 0.
                scrollBy(dx.coerceAtLeast(-scrollX), 0)
                updateProgress(this.scrollX)
                lastX = event.x
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Uses the scrollX read before this event, so the last move's offset decides
                // whether the callback fires.
                if (isBeyondThreshold(scrollX)) {
                    loadMoreCallback?.invoke()
                }
                onRelease()
                return true
            }
        }
        // Down and other actions fall through to the default handling.
        return super.onTouchEvent(event)
    }

    fun updateProgress(scrollX: Int) {
        val thresholdReached = isBeyondThreshold(scrollX)
        // Vibrates only on the crossing from below to past the threshold, not when moving back.
        if (!this.thresholdReached && thresholdReached) {
            VibratorUtils.vibrate(context)
        }
        // The ratio is 1.0 at the threshold, e.g. scrollX 50 with threshold 100 gives 0.5.
        brokenLineView?.set(scrollX.toFloat() / loadMoreThreshold)
        if (this.thresholdReached != thresholdReached) {
            this.thresholdReached = thresholdReached
            setTips(if (thresholdReached) TipStatus.DRAGGING else TipStatus.IDLE)
        }
    }

    fun onRelease() {
        // Cleared first, so the next drag's crossing vibrates again.
        thresholdReached = false
        val scrollX = scrollX
        // Already at rest, so there is nothing to animate and the tip is left unchanged.
        if (scrollX == 0) return
        scrollAnimator?.cancel()
        val action = {
            val animator = ValueAnimator.ofInt(scrollX, 0).apply {
                duration = 300L
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    val value = it.animatedValue as Int
                    scrollTo(value, 0)
                    if (value == 0) setTips(TipStatus.IDLE)
                }
            }
            animator.start()
            scrollAnimator = animator
        }
        // After a release past the threshold, shows the entering tip and keeps the panel open for
        // 500 ms before the 300 ms decelerating return; the tip resets to IDLE when the animation
        // reaches 0.
        if (tipStatus == TipStatus.DRAGGING) {
            setTips(TipStatus.ENTERING)
            postDelayed({ action() }, 500L)
        } else action()
    }

    /**
     * Installs the callback, transformer and adapter; offset is the pixel shift applied per page
     * position.
     */
    fun setupPager(adapter: RecyclerView.Adapter<*>?, offset: Int, loadMore: (() -> Unit)? = null) {
        this.loadMoreCallback = loadMore
        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager?.offscreenPageLimit = 1
        viewPager?.setClipToPadding(false)
        viewPager?.setClipChildren(false)
        val compositePageTransformer = OffsetPageTransformer(offset, viewPager)
        viewPager?.setPageTransformer(compositePageTransformer)
        viewPager?.adapter = adapter
    }

    /**
     * Shifts each page left by pageOffset times its position, and sets the right padding of the
     * page's ll_page depending on whether it is the last page.
     */
    class OffsetPageTransformer(val pageOffset: Int, val pager: ViewPager2?) :
            ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.translationX = -pageOffset * position
            // 非末页右侧留出 pageOffset 距离，末页右侧与左侧 padding 一致
            page.findViewById<LinearLayout>(R.id.ll_page)?.let {
                // Page index read from the viewPager2_position tag; untagged pages count as 0.
                val pos = page.getTag(R.id.viewPager2_position) as? Int ?: 0
                val adapter = pager?.adapter
                if (adapter != null) {
                    val count = adapter.itemCount
                    // Example: with 3 items, pos 0 or 1 gets pageOffset and pos 2 gets
                    // paddingLeft; a single-item adapter always gets paddingLeft.
                    val rightPadding = if (count > 1 && pos != count - 1) pageOffset else it.paddingLeft
                    // Padding is set only when it changes, since setPadding requests a layout and
                    // this runs on every scroll frame.
                    if (it.paddingRight != rightPadding) {
                        it.setPadding(it.paddingLeft, it.paddingTop, rightPadding, it.paddingBottom)
                    }
                }
            }
        }
    }
}

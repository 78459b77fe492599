/*
 * Sets up a vertically paged chapter list and reports which page the user settles on.
 * submitChapters wires the layout manager, an edge-swipe touch listener, a PagerSnapHelper and an
 * idle-state scroll listener, then installs the adapter and submits the list. The gestures work
 * only after that call. The touch listener watches drags that push past the first or last page. It
 * fires onTop or onBottom once per gesture, and each direction is rate-limited by its own
 * interval.
 */
package com.lordarex.mibook.mvvm.drama.helper

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.drama.response.Drama
import com.lordarex.drama.response.DramaChapter
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.mibook.mvvm.drama.activity.DramaActivity
import com.lordarex.mibook.mvvm.drama.adapter.DramaAdapter
import kotlin.math.abs

/**
 * 抽离Drama列表适配器与滑动逻辑的辅助类
 */
class DramaAdapterHelper(
  activity: DramaActivity,
  private val recyclerView: RecyclerView,
  drama: Drama?,
  currentIndex: Int,
  startPosition: Int,
  adapterMode: Int,
  playerAccessor: DramaPlayerCallback,
  private val onItemSelected: (Int) -> Unit,
  private val onTop: () -> Unit,
  private val onBottom: () -> Unit,
) {

  private val layoutManager =
    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
  private val snapHelper = PagerSnapHelper()
  /**
   * The drag, in pixels, that must build up against an edge before onTop or onBottom fires.
   */
  private val swipeThreshold = 72.dpToPx().toFloat()

  val adapter = DramaAdapter(
    recyclerView,
    drama,
    activity.getIntentWidth(),
    adapterMode,
    currentIndex,
    startPosition,
    playerAccessor,
    activity.getAdapterListener()
  )

  fun submitChapters(chapterList: List<DramaChapter>) {

    recyclerView.layoutManager = layoutManager
    recyclerView.attachTouchListener()
    snapHelper.attachToRecyclerView(recyclerView)

    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(
        rv: RecyclerView,
        newState: Int
      ) {
        // The snapped position is read only once scrolling has settled, so each page change is
        // reported once and not during the fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          val snapView = snapHelper.findSnapView(layoutManager)
          if (snapView != null) {
            val position = layoutManager.getPosition(snapView)
            onItemSelected(position)
          }
        }
      }
    })

    recyclerView.adapter = adapter

    adapter.submitList(chapterList)
  }

  fun getItemCount() = adapter.itemCount


  /**
   * These start at 0, so the first edge swipe in each direction always passes its interval check.
   */
  private var lastTopTriggerTime = 0L
  private var lastBottomTriggerTime = 0L

  // 触摸手势状态
  private var lastTouchY = 0f
  private var swipeDistance = 0f
  private var triggered = false
  private var tracking = false

  private val topSwitchInterval = 1200L
  private val bottomSwitchInterval = 1000L

  @SuppressLint("ClickableViewAccessibility")
  private fun RecyclerView.attachTouchListener() {
    setOnTouchListener { _, event ->
      if (triggered && event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL) {
        return@setOnTouchListener true
      }

      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          lastTouchY = event.y
          swipeDistance = 0f
          triggered = false
          tracking = true
        }

        MotionEvent.ACTION_MOVE -> {
          // If ACTION_DOWN never reached this listener, the first move only sets a baseline, so a
          // stale lastTouchY does not produce a jump.
          if (!tracking) {
            lastTouchY = event.y
            tracking = true
            return@setOnTouchListener false
          }

          val deltaY = event.y - lastTouchY
          lastTouchY = event.y

          // A positive deltaY means the finger is moving down. Combined with being unable to
          // scroll up, that is a pull past the first page. The negative case is a pull past the
          // last page.
          val reachedTop = deltaY > 0 && !canScrollVertically(-1)
          val reachedBottom = deltaY < 0 && !canScrollVertically(1)

          if ((reachedTop || reachedBottom) && deltaY != 0f) {
            // For example, at density 3 the threshold is 216 px, so three moves of 80 px reach 240
            // px and fire on the third move.
            swipeDistance += abs(deltaY)

            if (!triggered && swipeDistance >= swipeThreshold) {

              val now = System.currentTimeMillis()

              if (deltaY > 0) {
                // If the interval has not passed, triggered stays false, and later moves in the
                // same gesture check again with the distance already above the threshold.
                if (now - lastTopTriggerTime >= topSwitchInterval) {
                  lastTopTriggerTime = now
                  onTop()
                  triggered = true
                }
              } else {
                if (now - lastBottomTriggerTime >= bottomSwitchInterval) {
                  lastBottomTriggerTime = now
                  onBottom()
                  triggered = true
                }
              }
            }
          } else {
            // Any move that does not push against an edge clears the buildup, so the threshold
            // must be reached in one continuous edge drag.
            swipeDistance = 0f
          }
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          swipeDistance = 0f
          triggered = false
          tracking = false
        }

      }
      // Returning true consumes the event. That happens only while a swipe has fired, and UP and
      // CANCEL clear triggered, so those events pass through.
      triggered
    }
  }

  fun setInteractive(enable: Boolean) {
    adapter.setAutoPlay(enable)
  }

}

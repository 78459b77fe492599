/*
 * Runs a drawer that slides in from the right and holds the episode grid and an optional link to
 * the original book. While the drawer slides, the video list is scaled down and shifted left in
 * proportion to how much of the drawer shows. This happens only if the player reported a non-zero
 * video size when the drawer was opened. Opening the drawer disables orientation changes through
 * the activity, and closing it re-enables them. The init block binds the behavior before the book
 * link and the grid.
 */
package com.lordarex.mibook.mvvm.drama.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.ActivityDramaBinding
import com.lordarex.mibook.mvvm.drama.activity.DramaActivity
import com.lordarex.mibook.mvvm.drama.adapter.EpisodeAdapter
import com.lordarex.mibook.mvvm.drama.viewmodel.DramaViewModel
import com.lordarex.mibook.utils.BookNavigator

class DramaRightSheetHelper(
  private val activity: DramaActivity,
  private val binding: ActivityDramaBinding,
  private val viewModel: DramaViewModel,
  private val playerAccessor: DramaPlayerCallback,
  private val onEpisodeSelected: ((Int) -> Unit)?
) {

  /**
   * This stays null if the drawer container is missing from the layout.
   */
  private var sheetBehavior: DrawerSheetBehavior<View>? = null
  private var sheetWidth = 0

  // 播放器是否有有效视频尺寸
  private var videoReady = false


  private var episodeAdapter: EpisodeAdapter? = null

  init {
    bindSheetBehavior()
    bindRelatedBook()
    setupEpisodeList()
  }

  /**
   * Returns false when the drawer is already hidden, which lets the caller handle the action
   * itself. With no behavior the state is null, so the method still re-enables orientation and
   * returns true.
   */
  fun closeSheet(): Boolean {
    val behavior = sheetBehavior

    if (behavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
      return false
    }
    behavior?.state = BottomSheetBehavior.STATE_HIDDEN

    activity.enableOrientation()

    return true
  }

  private fun updateSheetWidth() {
    val sheet = binding.root.findViewById<View>(R.id.drama_right_sheet_container)
      ?: return

    // Before layout the width is 0, so it is read again after the next layout pass.
    if (sheet.width > 0) {
      sheetWidth = sheet.width
    } else {
      sheet.post {
        sheetWidth = sheet.width
      }
    }

  }

  private fun bindSheetBehavior() {
    val sheet = binding.root.findViewById<View>(R.id.drama_right_sheet_container)
      ?: return

    val behavior = DrawerSheetBehavior.from<View>(sheet)
    behavior.state = BottomSheetBehavior.STATE_HIDDEN

    behavior.addStateChangeCallback(object : DrawerSheetBehavior.StateChangeCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {

        // For example, with a parent 1080 px wide, a sheet 600 px wide and a left edge at 780, 300
        // px are visible and progress is 0.5.
        val parentWidth = (bottomSheet.parent as View).width
        val visibleWidth = (parentWidth - bottomSheet.left).coerceAtLeast(0)

        if (bottomSheet.width > 0) {
          sheetWidth = bottomSheet.width
        }

        val progress =
          if (sheetWidth > 0) (visibleWidth.toFloat() / sheetWidth).coerceIn(0f, 1f) else 0f

        applySlideOffset(progress)
      }

      override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {

          BottomSheetBehavior.STATE_HIDDEN -> resetTransform()

          // The touch overlay is hidden once the drawer is fully open.
          BottomSheetBehavior.STATE_EXPANDED -> {
            val managed = binding.touchOverlay
            managed.visibility = View.GONE
          }
        }
      }

    })
    sheetBehavior = behavior
  }

  private fun applySlideOffset(slideOffset: Float) {

    // Without a valid video size the list keeps its normal size and position during the slide.
    if (!videoReady) {
      resetTransform()
      return
    }

    val targetView = binding.recyclerView

    val screenWidth =
      activity.resources.displayMetrics.widthPixels

    if (sheetWidth <= 0) return

    val visiblePortion =
      (screenWidth - sheetWidth).toFloat() / screenWidth

    // For example, with a 1080 px screen and a 360 px drawer, visiblePortion is about 0.667. At
    // offset 1 the scale is 0.667 and the translation is -180 px. At offset 0 both are neutral.
    val scale =
      1f + (visiblePortion - 1f) * slideOffset

    // 应用缩放
    targetView.scaleX = scale
    targetView.scaleY = scale

    // 向左轻微偏移
    val translation =
      -sheetWidth * 0.5f * slideOffset

    targetView.translationX = translation
  }

  private fun resetTransform() {
    binding.recyclerView.scaleX = 1f
    binding.recyclerView.scaleY = 1f
    binding.recyclerView.translationX = 0f
  }

  private fun setupEpisodeList() {
    episodeAdapter = EpisodeAdapter(
      true,
      { index ->
        onEpisodeSelected?.invoke((index - 1))
      }
    )
    binding.dramaBottomRightContent.rvEpisodes.layoutManager = GridLayoutManager(activity, 4)
    binding.dramaBottomRightContent.rvEpisodes.adapter = episodeAdapter

    binding.dramaBottomRightContent.actionbarClose.setOnClickListener {
      closeSheet()
    }
  }

  @SuppressLint("SetTextI18n")
  private fun bindRelatedBook() {
    viewModel.drama?.let { drama ->

      if (drama.withRelatedBook()) {
        binding.dramaBottomRightContent.llOriginBook.visibility = View.VISIBLE
        binding.dramaBottomRightContent.tvOriginBookName.text = "原著《${drama.relatedTitle}》".toDisplayText()
        binding.dramaBottomRightContent.llOriginBook.setOnClickListener {
          val context = it.context
          val activity = context as? Activity
          if (activity != null) {
            BookNavigator.openBook(activity, drama.relateBookItem)
          }
        }

      } else {
        binding.dramaBottomRightContent.llOriginBook.visibility = View.GONE
      }
    }
  }

  fun openSheet() {
    val behavior = sheetBehavior

    // 如果抽屉不是隐藏状态，不处理
    if (behavior?.state != BottomSheetBehavior.STATE_HIDDEN) return

    // 检查视频尺寸
    val player = playerAccessor.player
    val videoSize = player?.videoSize
    // The check runs once per opening, and its result governs every slide until the next opening.
    videoReady = videoSize != null && videoSize.width > 0
        && videoSize.height > 0

    // 更新抽屉宽度
    updateSheetWidth()

    // 打开抽屉
    behavior?.state = BottomSheetBehavior.STATE_EXPANDED

    // 锁定方向
    activity.disableOrientation()

  }

  fun updateEpisodeSelection(selectedIndex: Int, totalEpisodes: Int) {
    if (totalEpisodes == 0) return
    // 更新抽屉中选集数据
    if (episodeAdapter != null) {
      // The adapter is keyed by 1-based episode number, while scrollToPosition takes the 0-based
      // grid position.
      episodeAdapter?.setSelectedByRoomName(selectedIndex + 1)

      binding.dramaBottomRightContent.rvEpisodes.scrollToPosition(selectedIndex)
    }
  }

  fun updateEpisodeList(totalEpisodes: Int, currentIndex: Int) {
    // 更新抽屉中选集数据
    episodeAdapter?.setEpisodes(((1..totalEpisodes).toList()))
    episodeAdapter?.setSelectedByRoomName(currentIndex.coerceAtLeast(0) + 1)
  }
}

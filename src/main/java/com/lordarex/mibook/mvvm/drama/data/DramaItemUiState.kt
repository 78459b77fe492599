/*
 * Per-chapter video item state: fixed chapter data plus mutable size and progress fields that are
 * updated in place.
 */
package com.lordarex.mibook.mvvm.drama.data

import com.lordarex.drama.response.Drama
import com.lordarex.drama.response.DramaChapter

data class DramaItemUiState(
    val drama: Drama?,
    val chapter: DramaChapter,
    val url: String,
    val key: String,
    val chargeChapterIndex: Int,
    val statusBarHeight: Int,
    val chapterCount: Int,
    var isPortraitScreen: Boolean,
    //视频的宽高
    var videoWidth: Int,
    var videoHeight: Int,
    //进度
    var duration: Long,
    var currentPosition: Long
) {
    /**
     * True only when the width is known and the height exceeds it: 720x1280 gives true, 0x1280
     * gives false.
     */
    fun isPortraitResizeMode() : Boolean {
        return videoWidth > 0 && videoHeight > videoWidth
    }

}

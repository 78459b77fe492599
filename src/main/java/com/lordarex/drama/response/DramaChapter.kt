package com.lordarex.drama.response

/**
 * One episode of the drama did; nextCid is the episode after it, none for the last.
 */
class DramaChapter(
    val did: String? = null,
    val cid: String? = null,
    val nextCid: String? = null,
    val title: String? = null,
    val coverUrl: String? = null,
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val duration: Long = 0,
    val isPortraitVideo: Boolean = false,
) {
    val chapterId: String?
        get() = cid
}

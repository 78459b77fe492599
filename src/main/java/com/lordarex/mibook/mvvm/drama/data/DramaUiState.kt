/*
 * Screen-level drama state: loading and error flags, the drama, and its chapter list with count.
 */
package com.lordarex.mibook.mvvm.drama.data

import com.lordarex.drama.response.Drama
import com.lordarex.drama.response.DramaChapter

data class DramaUiState(
    val loading: Boolean = false,
    val isError: Boolean = false,
    var drama: Drama? = null,
    val chapterList: List<DramaChapter> = listOf(),
    val chapterCount: Int = 0
)

package com.lordarex.mibook.mvvm.read.data

/**
 * One chapter of a book: its title and text.
 */
class ChapterContent(val title: String = "", val content: String = "")

/**
 * A reader's comment on a book; score is its rating of 1 to 5 stars.
 */
class BookComment(
    val nickname: String? = null,
    val content: String? = null,
    val score: Int = 0,
    val upCount: Int = 0,
    val replyCount: Int = 0,
    val vip: Boolean = false,
    val createdOn: String? = null,
)

/**
 * A page of a book's comments, most liked first, and how many the book has.
 */
class CommentPage(val total: Int = 0, val comments: List<BookComment>? = null)

/**
 * The chapter to show and where in it: at the offset contentPos, or on its last page with atEnd.
 */
class ChapterPosition(val chapterIndex: Int, val chapter: ChapterContent, val contentPos: Int, val atEnd: Boolean = false)

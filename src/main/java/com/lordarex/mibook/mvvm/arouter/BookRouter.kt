package com.lordarex.mibook.mvvm.arouter

import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.mvvm.read.activity.ReadingActivity

/**
 * Opens screens from where no activity is at hand.
 */
object BookRouter {

    /**
     * The reader on book (or the book of sourceString kept on the device) at the chapter and the
     * offset in its text; readAloud starts reading it aloud there.
     */
    @JvmStatic
    fun openReading(book: Book?, chapterIndex: Int, contentPos: Int, readAloud: Boolean, sourceString: String?) {
        val target = book ?: AppProvider.getMiBookManager().getBookBySourceString(sourceString) ?: return
        ReadingActivity.start(CommonProvider.getAppContext(), target, chapterIndex, contentPos, readAloud)
    }
}

package com.lordarex.mibook.mvvm.drama.viewmodel

import com.lordarex.drama.response.Drama
import com.lordarex.mibook.application.MiBookManager
import com.lordarex.mibook.lib.model.data.abs.Book
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes cont with the fetched drama, or null when none came.
 */
class DramaSourceCallback(private val cont: CancellableContinuation<Drama?>) : MiBookManager.SourceCallback {
    override fun onBookReceived(book: Book?) {
        if (cont.isActive) cont.resume(book as? Drama)
    }
}

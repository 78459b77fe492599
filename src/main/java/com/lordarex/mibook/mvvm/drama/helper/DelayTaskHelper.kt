package com.lordarex.mibook.mvvm.drama.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs one task after a delay in scope; posting another or cancel drops the pending one.
 */
class DelayTaskHelper(private val scope: CoroutineScope) {
    private var job: Job? = null

    fun postDelayed(delayMillis: Long, task: () -> Unit) {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            task()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}

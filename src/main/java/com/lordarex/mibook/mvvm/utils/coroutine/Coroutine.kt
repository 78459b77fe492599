package com.lordarex.mibook.mvvm.utils.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A block run in a scope on the main thread; the onSuccess action runs with its result when it
 * returns without failing.
 */
class Coroutine<T> private constructor(scope: CoroutineScope, block: suspend CoroutineScope.() -> T) {
    private var success: (suspend CoroutineScope.(T) -> Unit)? = null
    val job: Job = scope.launch(Dispatchers.Main) {
        val result = block()
        success?.invoke(this, result)
    }

    fun onSuccess(action: suspend CoroutineScope.(T) -> Unit): Coroutine<T> {
        success = action
        return this
    }

    companion object {
        fun <T> launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Coroutine<T> = Coroutine(scope, block)
    }
}

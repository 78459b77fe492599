/*
 * A process-wide scope on the IO dispatcher. Its SupervisorJob keeps one failed child from
 * cancelling its siblings or the scope itself.
 */
package com.lordarex.libmars.coroutine

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Scope of work that outlives any screen.
 */
object AppScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {
    /**
     * Because a context is passed, this calls the library's launch extension and not this method,
     * so it does not recurse.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) = launch(EmptyCoroutineContext, block = block)

    /**
     * The name shows up in coroutine debug output.
     */
    fun launchNamed(name: String, block: suspend CoroutineScope.() -> Unit) = launch(CoroutineName(name), block = block)
}

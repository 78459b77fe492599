package com.lordarex.mibook.mvvm.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.mibook.mvvm.net.api.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * View model with its repository R (made from the type argument) and requests whose failures
 * arrive as ErrorResult. A request that reports its state posts to loadResult.
 */
open class BaseViewModel<R : Any> : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    val repository: R by lazy {
        (typeArgumentOf(BaseViewModel::class.java, 0) as Class<R>).getDeclaredConstructor().newInstance()
    }

    /**
     * True after a request that reports its state succeeded, false after one failed.
     */
    val loadResult = MutableLiveData<Boolean>()

    fun launchRequest(
        block: suspend CoroutineScope.() -> Unit,
        onError: suspend (ErrorResult) -> Unit,
        reportState: Boolean = true
    ) {
        viewModelScope.launchCatching({
            block()
            if (reportState) loadResult.value = true
        }) {
            onError(it)
            if (reportState) loadResult.value = false
        }
    }

    companion object {
        fun toErrorResult(e: Exception): ErrorResult = when (e) {
            is ApiException -> ErrorResult(e.code, e.message ?: "")
            is IOException -> ErrorResult(-1, "网络异常，请检查网络")
            else -> ErrorResult(-1, e.message ?: "")
        }
    }
}

/**
 * Launches block in this scope; an exception other than cancellation reaches onError as an
 * ErrorResult.
 */
fun CoroutineScope.launchCatching(
    block: suspend CoroutineScope.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    onError: suspend (ErrorResult) -> Unit
): Job = launch(context) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(BaseViewModel.toErrorResult(e))
    }
}

package com.lordarex.mibook.mvvm.net.api

/**
 * The server's answer: code 0 with data, or an error code and message.
 */
class ApiResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    private val data: T? = null,
) {
    fun isSuccess(): Boolean = code == 0

    fun getData(): T? = data

    /**
     * The data of a successful answer; an error answer throws ApiException.
     */
    fun requireData(): T? {
        if (!isSuccess()) {
            throw ApiException(code, msg ?: "")
        }
        return data
    }
}

class ApiException(val code: Int, message: String) : Exception(message)

package com.lordarex.libcomm.parser

/**
 * A failed request: the server's error code and message, or -1 when no answer came.
 * obj carries whatever the caller needs to handle the error.
 */
class ErrorResult(val errorCode: Int, val errorMsg: String) {
    var obj: Any? = null
}

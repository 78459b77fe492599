package com.lordarex.mibook.mvvm.net.util

import com.lordarex.libmars.comm.request.MTHttpGetParams

/**
 * The server's clock: the local clock shifted by the offset taken from the last server response.
 */
class NetTimeUtils {
    companion object {
        fun currentTimeMillis(): Long = System.currentTimeMillis() + MTHttpGetParams.diffServerTime
    }
}

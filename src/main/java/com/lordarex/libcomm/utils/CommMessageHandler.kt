package com.lordarex.libcomm.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Calls a URL in the background and hands its outcome to handleMessage on the main thread: what is
 * the HTTP code (-1 when the call failed), obj what the caller gave.
 */
abstract class CommMessageHandler : Handler.Callback {
    abstract override fun handleMessage(msg: Message): Boolean

    fun commAsyncUrl(url: String?, obj: Any?) {
        val request = Request.Builder().url(url ?: return).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = reply(-1)

            override fun onResponse(call: Call, response: Response) = response.use { reply(it.code) }

            private fun reply(code: Int) {
                val handler = Handler(Looper.getMainLooper(), this@CommMessageHandler)
                handler.sendMessage(handler.obtainMessage(code, obj))
            }
        })
    }

    companion object {
        private val client = OkHttpClient()
    }
}

package com.lordarex.libmars.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordarex.libmars.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

private val imageClient by lazy { OkHttpClient() }
private val imageCache = LruCache<String, Bitmap>(64)

/**
 * Shows the image at url once it has loaded; until then, or when it fails, the view shows none.
 */
fun ImageView.loadImage(url: String?) {
    setTag(R.id.image_url, url)
    setImageDrawable(null)
    if (url.isNullOrEmpty()) return
    imageCache.get(url)?.let {
        setImageBitmap(it)
        return
    }
    val request = try {
        Request.Builder().url(url).build()
    } catch (e: IllegalArgumentException) {
        return
    }
    imageClient.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {}

        override fun onResponse(call: Call, response: Response) {
            val bitmap = response.use { it.body?.byteStream()?.let(BitmapFactory::decodeStream) } ?: return
            imageCache.put(url, bitmap)
            post {
                if (getTag(R.id.image_url) == url) setImageBitmap(bitmap)
            }
        }
    })
}

fun TextView.showText(text: String?) {
    this.text = text.toDisplayText()
}

fun TextView.setTextOrHide(text: String?) {
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    this.text = text.toDisplayText()
}

/**
 * A request parameter: a blank value is left out (null).
 */
fun String?.toParamString(): String? = this?.takeIf { it.isNotBlank() }

object TextExt {
    /**
     * score is in tenths of a point, e.g. 85 shows "8.5分"; no score hides the view.
     */
    fun setScore(textView: TextView, score: Int) {
        textView.setTextOrHide(if (score > 0) "${score / 10}.${score % 10}分" else null)
    }
}

package com.lordarex.mibook.mvvm.net

import com.lordarex.libmars.comm.request.MTHttpGetParams
import com.lordarex.mibook.lib.account.request.TYUrlProvider
import com.lordarex.mibook.mvvm.net.interceptor.PassThroughInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit services on the book API host of the configured environment. Every answer's Date header
 * updates the server clock offset.
 */
class RetrofitManager private constructor() {
    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(PassThroughInterceptor())
        .addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            response.headers.getDate("Date")?.let {
                MTHttpGetParams.diffServerTime = it.time - System.currentTimeMillis()
            }
            response
        }
        .build()

    @Synchronized
    private fun retrofit(): Retrofit {
        val url = TYUrlProvider().baseUrl
        val current = retrofit
        if (current != null && url == baseUrl) {
            return current
        }
        baseUrl = url
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }

    fun <T> getService(service: Class<T>): T = retrofit().create(service)

    /**
     * The client of the services, for requests built outside Retrofit.
     */
    fun getClient(): OkHttpClient = client

    /**
     * The video of the drama's episode on the API host; empty without both ids.
     */
    fun getApiUrl(did: String?, cid: String?): String {
        if (did == null || cid == null) return ""
        return retrofit().baseUrl().newBuilder().addPathSegments("drama/video")
            .addQueryParameter("did", did).addQueryParameter("cid", cid).build().toString()
    }

    companion object {
        private val manager by lazy { RetrofitManager() }

        @JvmStatic
        fun getInstance(): RetrofitManager = manager
    }
}

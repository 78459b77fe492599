/*
 * OkHttp interceptor that forwards each request unchanged to the next link in the chain and
 * returns that response as is.
 */
package com.lordarex.mibook.mvvm.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}

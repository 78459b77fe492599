package com.lordarex.mibook.lib.account.request;

import com.lordarex.libmars.comm.BaseUrlProvider;

import okhttp3.HttpUrl;

/**
 * POST parameters of a request to the book API: the request method is the path.
 */
public abstract class TYHttpPostParams {

  public final BaseUrlProvider urlProvider = new TYUrlProvider();

  public abstract String getRequestMethod();

  public HttpUrl getUrl() {
    return HttpUrl.get(urlProvider.getBaseUrl()).resolve(getRequestMethod());
  }
}

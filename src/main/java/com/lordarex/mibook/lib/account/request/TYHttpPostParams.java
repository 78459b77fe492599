package com.lordarex.mibook.lib.account.request;

import com.lordarex.libmars.comm.BaseUrlProvider;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.comm.request.PostParam;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * POST parameters of a request to the book API: the request method is the path, and the fields
 * marked PostParam that are set make the form body.
 */
public abstract class TYHttpPostParams {

  public final BaseUrlProvider urlProvider = new TYUrlProvider();

  public abstract String getRequestMethod();

  public HttpUrl getUrl() {
    return HttpUrl.get(urlProvider.getBaseUrl()).resolve(getRequestMethod());
  }

  public Request toRequest() {
    FormBody.Builder body = new FormBody.Builder();
    for (Map.Entry<String, String> param : MTHttpGetParams.fieldsOf(this, PostParam.class).entrySet()) {
      body.add(param.getKey(), param.getValue());
    }
    return new Request.Builder().url(getUrl()).post(body.build()).build();
  }
}

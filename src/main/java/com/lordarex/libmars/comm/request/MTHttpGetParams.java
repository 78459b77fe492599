package com.lordarex.libmars.comm.request;

import com.lordarex.libmars.comm.BaseUrlProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET parameters of a request to the server named by its URL provider: the request method is the
 * path under the provider's base URL, and the fields marked GetParam that are set make the query.
 */
public abstract class MTHttpGetParams {

  /**
   * Server clock minus local clock, in milliseconds, taken from the last server response.
   */
  public static long diffServerTime = 0;

  public final BaseUrlProvider urlProvider;

  public MTHttpGetParams(BaseUrlProvider urlProvider) {
    this.urlProvider = urlProvider;
  }

  public abstract String getRequestMethod();

  public HttpUrl getUrl() {
    HttpUrl.Builder builder = HttpUrl.get(urlProvider.getBaseUrl()).resolve(getRequestMethod()).newBuilder();
    for (Map.Entry<String, String> param : fieldsOf(this, GetParam.class).entrySet()) {
      builder.addQueryParameter(param.getKey(), param.getValue());
    }
    return builder.build();
  }

  public Request toRequest() {
    return new Request.Builder().url(getUrl()).get().build();
  }

  /**
   * Name and value of each field of params, from its base class down, that carries the annotation
   * and is not null.
   */
  public static Map<String, String> fieldsOf(Object params, Class<? extends Annotation> annotation) {
    List<Class<?>> classes = new ArrayList<>();
    for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      classes.add(0, c);
    }
    Map<String, String> fields = new LinkedHashMap<>();
    for (Class<?> c : classes) {
      for (Field field : c.getDeclaredFields()) {
        if (!field.isAnnotationPresent(annotation) || Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        field.setAccessible(true);
        try {
          Object value = field.get(params);
          if (value != null) {
            fields.put(field.getName(), String.valueOf(value));
          }
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return fields;
  }
}

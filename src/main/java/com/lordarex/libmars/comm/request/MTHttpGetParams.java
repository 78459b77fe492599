package com.lordarex.libmars.comm.request;

import com.lordarex.libmars.comm.BaseUrlProvider;

/**
 * GET parameters of a request to the server named by its URL provider.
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
}

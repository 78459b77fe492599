package com.lordarex.libugrowth.adx.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;

/**
 * GET parameters of a request to the ad exchange.
 */
public abstract class AdxHttpGetParams extends MTHttpGetParams {

  public AdxHttpGetParams() {
    super(new AdxUrlProvider());
  }
}

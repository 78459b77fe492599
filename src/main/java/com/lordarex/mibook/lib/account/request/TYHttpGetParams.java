package com.lordarex.mibook.lib.account.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;

/**
 * GET parameters of a request to the book API.
 */
public abstract class TYHttpGetParams extends MTHttpGetParams {

  public TYHttpGetParams() {
    super(new TYUrlProvider());
  }
}

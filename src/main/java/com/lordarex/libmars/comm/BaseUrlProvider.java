package com.lordarex.libmars.comm;

/**
 * Base URL of one of the app's servers, chosen by the configured environment.
 */
public abstract class BaseUrlProvider {
  public abstract String getBaseUrl();
}

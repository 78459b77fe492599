/*
 * Chooses the exchange's base URL from the app's environment: the test host in the test
 * environment, the beta host in beta, otherwise the HTTPS production host.
 */
package com.lordarex.libugrowth.adx.request;

import com.lordarex.libmars.comm.BaseUrlProvider;
import com.lordarex.libmars.common.CommonProvider;

/**
 * Base URL of the ad exchange.
 */
public class AdxUrlProvider extends BaseUrlProvider {

  @Override
  public String getBaseUrl() {
    if (CommonProvider.getAppConfigManager().isTestEnv()) {
      return "http://testadx.appservice.example/";
    } else if (CommonProvider.getAppConfigManager().isBetaEnv()) {
      return "http://betaadx.appservice.example/";
    }
    return "https://adx.appservice.example/";
  }
}

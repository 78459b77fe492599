/*
 * Picks the API base URL by environment: the test environment is checked before beta and alone
 * honours a non-null override, and any other case gets the production HTTPS host.
 */
package com.lordarex.mibook.lib.account.request;

import com.lordarex.libmars.comm.BaseUrlProvider;
import com.lordarex.libmars.common.CommonProvider;

/**
 * Base URL of the book API.
 */
public class TYUrlProvider extends BaseUrlProvider {

  @Override
  public String getBaseUrl() {
    if (CommonProvider.getAppConfigManager().isTestEnv()) {
      String override = CommonProvider.getAppConfigManager().getBaseUrlOverride();
      return override != null ? override : "http://testty.appservice.example/";
    } else if (CommonProvider.getAppConfigManager().isBetaEnv()) {
      return "http://betaty.appservice.example/";
    }
    return "https://ty.appservice.example/";
  }
}

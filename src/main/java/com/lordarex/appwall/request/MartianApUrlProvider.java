/*
 * Returns the base URL for the ap service from the app config's environment flags: plain http test
 * or beta hosts, otherwise the https production host, with test checked before beta.
 */
package com.lordarex.appwall.request;

import com.lordarex.libmars.comm.BaseUrlProvider;
import com.lordarex.libmars.common.CommonProvider;

public class MartianApUrlProvider extends BaseUrlProvider {

  @Override
  public String getBaseUrl() {
    if (CommonProvider.getAppConfigManager().isTestEnv()) {
      return "http://testap.appservice.example/";
    } else if (CommonProvider.getAppConfigManager().isBetaEnv()) {
      return  "http://betaap.appservice.example/";
    }
    return  "https://ap.appservice.example/";
  }
}

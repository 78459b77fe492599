/*
 * Returns the appwall service base URL for the current environment: the test flag is checked
 * first, then beta (both plain http), and any other case uses the https production host.
 */
package com.lordarex.appwall.request;

import com.lordarex.libmars.comm.BaseUrlProvider;
import com.lordarex.libmars.common.CommonProvider;

public class MartianAppwallUrlProvider extends BaseUrlProvider {

  @Override
  public String getBaseUrl() {
    if (CommonProvider.getAppConfigManager().isTestEnv()) {
      return "http://testappwall.appservice-net.example/";
    } else if (CommonProvider.getAppConfigManager().isBetaEnv()) {
      return "http://betaappwall.appservice-net.example/";
    }
    return "https://appwall.appservice-net.example/";
  }
}

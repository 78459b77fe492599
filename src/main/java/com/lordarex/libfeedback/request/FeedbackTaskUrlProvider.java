/*
 * Gives the feedback service's base URL by environment flag: test is checked first, then beta,
 * each an http host, and the https production host is the fallback when neither flag is set.
 */
package com.lordarex.libfeedback.request;

import com.lordarex.libmars.comm.BaseUrlProvider;
import com.lordarex.libmars.common.CommonProvider;

public class FeedbackTaskUrlProvider extends BaseUrlProvider {

  @Override
  public String getBaseUrl() {
    if (CommonProvider.getAppConfigManager().isTestEnv()) {
      return "http://testfeedback.appservice-net.example/";
    } else if (CommonProvider.getAppConfigManager().isBetaEnv()) {
      return "http://betafeedback.appservice-net.example/";
    }
    return "https://feedback.appservice-net.example/";
  }
}

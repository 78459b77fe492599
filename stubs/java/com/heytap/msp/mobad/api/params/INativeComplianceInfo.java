/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.params;

public interface INativeComplianceInfo {
    String getAppName();

    String getDeveloperName();

    String getAppVersion();
}

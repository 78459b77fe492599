/* Stand-in for the closed Domob (DM) ad SDK: answers with a plain ad; see platform.DMAdSdk. */
package com.domob.sdk.common.config;

public class DMAdConfig {
    public DMAdConfig setRequestId(String requestId) {
        return this;
    }

    public DMAdConfig setCodeId(String codeId) {
        return this;
    }
}

/* Stand-in for the closed Domob (DM) ad SDK: answers with a plain ad; see platform.DMAdSdk. */
package com.domob.sdk.common.config;

public class DMConfig {
    public DMConfig debug(boolean debug) {
        return this;
    }

    public DMConfig setPermission(PermissionConfig permission) {
        return this;
    }
}

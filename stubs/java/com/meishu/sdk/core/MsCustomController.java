/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core;

public abstract class MsCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }
}

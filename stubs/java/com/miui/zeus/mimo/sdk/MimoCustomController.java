/* Stand-in for the closed Xiaomi (Mimo) ad SDK: answers with a plain ad; see MimoSdk. */
package com.miui.zeus.mimo.sdk;

/** What the SDK may read from the device; the app overrides the answers. */
public abstract class MimoCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}

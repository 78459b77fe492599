/* Stand-in for the closed Umeng ad SDK (U-AdPlus): answers with a plain ad; see UMUnionSdk. */
package com.umeng.union;

import android.app.Activity;

public class UMInterstitialAD extends UMAd<UMUnionApi.InterstitialAdListener> {
    public void show(Activity activity) {
        UMUnionSdk.post(() -> listener.onExposed());
        UMUnionSdk.post(() -> listener.onClosed());
    }
}

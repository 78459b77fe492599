/* Stand-in for the closed Umeng ad SDK (U-AdPlus): answers with a plain ad; see UMUnionSdk. */
package com.umeng.union;

import android.view.View;
import android.view.ViewGroup;

/** Shown, a blank view fills the container until the splash is dismissed. */
public class UMSplashAD extends UMAd<UMUnionApi.SplashAdListener> {
    public void show(ViewGroup container) {
        container.addView(new View(container.getContext()));
        UMUnionSdk.post(() -> listener.onExposed());
        UMUnionSdk.post(() -> listener.onDismissed());
    }
}

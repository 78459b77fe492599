/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.widget.FrameLayout;

/** Plays a native ad's video. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}

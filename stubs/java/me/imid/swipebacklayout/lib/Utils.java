// Stand-in for the open SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry
// serves: the members the app calls, under the names it calls them.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {
    /** Makes the window translucent, so the activity below shows while this one slides away. */
    public static void b(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}

// Stand-in for the open SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry
// serves: the members the app calls, under the names it calls them.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}

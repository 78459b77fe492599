package com.lordarex.mibook.mvvm.read.widget;

import com.lordarex.mibook.lib.model.data.MiBookMark;

import kotlin.jvm.functions.Function0;

/**
 * Calls of ReaderMenuCallback with default arguments: each bit of mask set stands for the argument
 * at that place left out (no action, no bookmark, a short tip, paging by volume keys on).
 */
public final class ReaderMenuCallbackDefaultImpls {
    private ReaderMenuCallbackDefaultImpls() {
    }

    @SuppressWarnings("unchecked")
    public static void runAfterMenuHidden$default(ReaderMenuCallback callback, Function0 action, int mask, Object obj) {
        callback.runAfterMenuHidden((mask & 1) != 0 ? null : action);
    }

    public static boolean toggleBookmark$default(ReaderMenuCallback callback, boolean setChecked, MiBookMark bookmark, int mask, Object obj) {
        return callback.toggleBookmark(setChecked, (mask & 2) != 0 ? null : bookmark);
    }

    public static void showTip$default(ReaderMenuCallback callback, String tip, boolean isLongDuration, int mask, Object obj) {
        callback.showTip(tip, (mask & 2) == 0 && isLongDuration);
    }

    public static void setVolumeKeyPaging$default(ReaderMenuCallback callback, boolean enabled, int mask, Object obj) {
        callback.setVolumeKeyPaging((mask & 1) != 0 || enabled);
    }
}

package com.lordarex.mibook.mvvm.read.widget;

import kotlin.jvm.functions.Function0;

/**
 * Calls of ReaderSettingsCallback with default arguments: each bit of mask set stands for the
 * argument at that place left out (no action, no direction).
 */
public final class ReaderSettingsCallbackDefaultImpls {
    private ReaderSettingsCallbackDefaultImpls() {
    }

    @SuppressWarnings("unchecked")
    public static void onSettingsDismissed$default(ReaderSettingsCallback callback, Function0 postAction, int mask, Object obj) {
        callback.onSettingsDismissed((mask & 1) != 0 ? null : postAction);
    }

    public static void setFontSize$default(ReaderSettingsCallback callback, Integer direction, int mask, Object obj) {
        callback.setFontSize((mask & 1) != 0 ? null : direction);
    }

    public static void setLineSpacing$default(ReaderSettingsCallback callback, Integer direction, int mask, Object obj) {
        callback.setLineSpacing((mask & 1) != 0 ? null : direction);
    }
}

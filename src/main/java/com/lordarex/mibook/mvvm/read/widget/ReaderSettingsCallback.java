/*
 * Operations on reader settings panels: fonts, page mode, line spacing, reading progress,
 * background, text color, auto scroll, more settings and page turn style. It also covers bold text
 * and stepping font size and line spacing. A nested class offers static $default forwarders to
 * ReaderSettingsCallbackDefaultImpls.
 */
package com.lordarex.mibook.mvvm.read.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public interface ReaderSettingsCallback {

    void showFontPanel();

    void hideFontPanel();

    void showPageMode();

    void showLineSpacing();

    void showReadingProgress();

    void showBackground();

    void showTextColor();

    void showAutoScrollPanel();

    void showMoreSettings();

    void hideMoreSettings();

    void setBoldText(boolean enabled);

    void setFontSize(@Nullable Integer direction);

    void showPageTurnStyle();

    void setLineSpacing(@Nullable Integer direction);

    void hideAllSettings();

    void onSettingsDismissed(@Nullable Function0<Unit> postAction);

    /**
     * Each forwarder passes the callback, its single argument, mask and obj on unchanged. By
     * Kotlin convention, bit 0 of mask flags that argument as omitted.
     */
    public final class ReaderSettingsCallbackDefaults {
        public static void onSettingsDismissed$default(ReaderSettingsCallback callback, Function0 postAction, int mask, Object obj) {
            ReaderSettingsCallbackDefaultImpls.onSettingsDismissed$default(callback, postAction, mask, obj);
        }

        public static void setFontSize$default(ReaderSettingsCallback callback, Integer direction, int mask, Object obj) {
            ReaderSettingsCallbackDefaultImpls.setFontSize$default(callback, direction, mask, obj);
        }

        public static void setLineSpacing$default(ReaderSettingsCallback callback, Integer direction, int mask, Object obj) {
            ReaderSettingsCallbackDefaultImpls.setLineSpacing$default(callback, direction, mask, obj);
        }
    }
}

/*
 * Operations on the reader menu: title, navigation bar, lock, auto scroll, bookmarks, tips and
 * night mode. It also covers chapter and page progress, screen-off time, volume-key paging,
 * text-to-speech, full screen, and the panels and dialogs the menu opens or hides. The nested
 * ReaderMenuCallbackDefaults class offers static $default entry points that forward to
 * ReaderMenuCallbackDefaultImpls.
 */
package com.lordarex.mibook.mvvm.read.widget;

import android.view.View;

import com.lordarex.mibook.application.ReadingInstance;
import com.lordarex.mibook.lib.model.data.MiBookMark;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReaderMenuCallback {
    void showTitle(@NotNull String title);
    void setNavigationBarVisible(boolean visible);
    void setLocked(boolean isLocked);
    void setAutoScrollEnabled(boolean isEnabled);
    void runAfterMenuHidden(@Nullable Function0<Unit> action);
    boolean toggleBookmark(boolean setChecked, @Nullable MiBookMark bookmark);
    void showTip(@NotNull String tip, boolean isLongDuration);
    void updateNightMode();
    void refreshMenu();
    void setChapterProgress(int currentChapter, int totalChapters);
    void showTopBar();
    void setScreenOffTime(@NotNull ReadingInstance.ScreenOffTime screenOffTime, boolean keepScreenOn);
    void setVolumeKeyPaging(boolean enabled);
    void setTtsEnabled(boolean enabled);
    void setFullscreen(boolean fullScreen);
    void setPageProgress(int currentPage, int firstPage, int lastPage);
    void showBookmarkDialog();
    void showReadingSettings();
    void showFontPanel();
    void showTextSizeSetting();
    void showPageStyle();
    void showBrightnessDialog();
    void showChapterMenu();
    void showCatalog();
    void showLoadingView();
    void showProgressBar();
    void hideTopBar();
    void hideDialogs();
    void dismissFloatingMenu();
    void onBackClick(@Nullable View view);
    void showTtsPanel();
    void hideBottomBar();
    void setAutoPageTurn(boolean enabled);
    void showEndOfChapter();
    void onMoreItemClick(@NotNull View view);
    void setBrightnessMode(boolean isAuto, boolean isDarkMode);
    void hideAllPanels();

    /**
     * Static bridges for callers that leave arguments at their defaults. By Kotlin's
     * default-argument convention, bit i of mask flags parameter i as omitted. Each method passes
     * the callback, its arguments, mask and obj on to ReaderMenuCallbackDefaultImpls unchanged.
     */
    public final class ReaderMenuCallbackDefaults {
        public static void runAfterMenuHidden$default(ReaderMenuCallback callback, Function0 action, int mask, Object obj) {
            ReaderMenuCallbackDefaultImpls.runAfterMenuHidden$default(callback, action, mask, obj);
        }
        /**
         * Returns whatever the delegated call returns.
         */
        public static boolean toggleBookmark$default(ReaderMenuCallback callback, boolean setChecked, MiBookMark bookmark, int mask, Object obj) {
            return ReaderMenuCallbackDefaultImpls.toggleBookmark$default(callback, setChecked, bookmark, mask, obj);
        }
        public static void showTip$default(ReaderMenuCallback callback, String tip, boolean isLongDuration, int mask, Object obj) {
            ReaderMenuCallbackDefaultImpls.showTip$default(callback, tip, isLongDuration, mask, obj);
        }
        /**
         * For example, a mask of 1 flags enabled as left at its default.
         */
        public static void setVolumeKeyPaging$default(ReaderMenuCallback callback, boolean enabled, int mask, Object obj) {
            ReaderMenuCallbackDefaultImpls.setVolumeKeyPaging$default(callback, enabled, mask, obj);
        }
    }
}

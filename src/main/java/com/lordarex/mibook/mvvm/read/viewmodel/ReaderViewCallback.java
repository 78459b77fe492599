/*
 * Set of view operations a reader component calls: page margins in dp per orientation, touch
 * blocking, rewarded video entry points, bookmarks and chapter progress. It also covers paging,
 * full screen, messages, menus and panels, auto reading, keeping the screen on, and loading state.
 */
package com.lordarex.mibook.mvvm.read.viewmodel;

import android.widget.TextView;

import com.lordarex.libsliding.SlidingLayout;
import com.lordarex.mibook.ad.RewardedAdManager;
import com.lordarex.mibook.mvvm.read.widget.ReaderContentLayout;
import com.lordarex.mibook.ui.reader.page.ReaderPageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReaderViewCallback {
    void setPageMargins(float leftDp, float topDp, float rightDp, float bottomDp,
            boolean isPortrait, boolean applyAll);
    void setTouchBlockType(@NotNull SlidingLayout.TouchBlockType touchBlockType);
    void showVideoAd(@NotNull RewardedAdManager.VideoEntryPoint entryPoint);
    void refreshBookmarks();
    void updateProgress(int chapterIndex, int totalChapters);
    void nextPage();
    void refreshPage();
    void setFullScreen(boolean enabled, boolean animated);
    void showMessage(@NotNull String message, boolean longDuration);
    /**
     * Only the title view is declared non-null. Callers must check the page view and the content
     * layout for null before using them.
     */
    @NotNull
    TextView getTitleView();
    @Nullable
    ReaderPageView getPageView();
    @Nullable
    ReaderContentLayout getContentLayout();
    void dismissDialog();
    void showBrightnessPanel();
    void showSettings();
    void hideSettings();
    void showChapterList();
    void hideMenu();
    boolean isMenuShowing();
    void showMoreMenu();
    void hideMoreMenu();
    void setAutoReading(boolean enabled);
    void stopReading();
    void setKeepScreenOn(boolean keepOn);
    void showLoading();
    void hideLoading();
    void showRewardedVideo(@NotNull RewardedAdManager.VideoEntryPoint entryPoint);
}

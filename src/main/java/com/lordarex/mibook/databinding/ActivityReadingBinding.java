/*
 * Binds the reader screen: a sliding page area, an included reading-content layout bound as its
 * own binding, a loading tip and a top menu bar. It also binds a bottom menu with a settings
 * panel, a TTS panel, a progress bar, and chapter and tool buttons. bind looks up every view by id
 * in the order of the constructor's parameters and stops at the first absent one with an exception
 * that names it. Both inflate forms route through bind, so a layout change that drops or retypes
 * any of these ids fails at inflation time rather than later.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libsliding.SlidingLayout;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.read.widget.ReaderLoadingTip;
import com.lordarex.mibook.ui.reader.ReaderThemeLinearLayout;
import com.lordarex.mibook.ui.reader.ReaderThemeProgressBar;
import com.lordarex.mibook.ui.reader.ReaderThemeTextView;

public final class ActivityReadingBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other view here is found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The sliding page area is looked up first, so it is the id the error names when bind runs on an
   * unrelated view.
   */
  @NonNull
  public final SlidingLayout slidingLayout;

  /**
   * Holds a nested binding, not a view; the included layout's children are reached through its own
   * fields.
   */
  @NonNull
  public final ReaderReadingContentBinding llReadingContent;

  /**
   * Typed to the custom tip widget, so its own methods can be used without a cast.
   */
  @NonNull
  public final ReaderLoadingTip loadingTip;

  @NonNull
  public final ReaderThemeLinearLayout menuTop;

  @NonNull
  public final ReaderThemeTextView menuBack;

  @NonNull
  public final ReaderThemeTextView menuTitle;

  @NonNull
  public final ReaderThemeLinearLayout menuBottom;

  /**
   * Container of the font, spacing and bold controls bound right after it.
   */
  @NonNull
  public final LinearLayout panelSettings;

  @NonNull
  public final ReaderThemeTextView settingsFontSmaller;

  @NonNull
  public final ReaderThemeTextView settingsFontBigger;

  @NonNull
  public final ReaderThemeTextView settingsSpacingSmaller;

  @NonNull
  public final ReaderThemeTextView settingsSpacingBigger;

  @NonNull
  public final ReaderThemeTextView settingsBold;

  /**
   * Container of the four TTS controls that follow it in the lookup order.
   */
  @NonNull
  public final LinearLayout panelTts;

  @NonNull
  public final ReaderThemeTextView ttsPlayPause;

  @NonNull
  public final ReaderThemeTextView ttsNext;

  @NonNull
  public final ReaderThemeTextView ttsTimer;

  @NonNull
  public final ReaderThemeTextView ttsStop;

  /**
   * Typed as the reader's themed progress bar, so a plain ProgressBar under this id fails the cast
   * in bind.
   */
  @NonNull
  public final ReaderThemeProgressBar menuProgress;

  @NonNull
  public final ReaderThemeTextView menuPrevChapter;

  @NonNull
  public final ReaderThemeTextView menuCatalog;

  @NonNull
  public final ReaderThemeTextView menuNight;

  @NonNull
  public final ReaderThemeTextView menuTts;

  @NonNull
  public final ReaderThemeTextView menuComment;

  @NonNull
  public final ReaderThemeTextView menuSettings;

  @NonNull
  public final ReaderThemeTextView menuNextChapter;

  /**
   * Takes the root plus 26 parts in a fixed order that bind must match argument by argument. Since
   * many of them share ReaderThemeTextView, swapping two arguments still compiles but binds the
   * wrong views.
   */
  private ActivityReadingBinding(@NonNull FrameLayout rootView, @NonNull SlidingLayout slidingLayout, @NonNull ReaderReadingContentBinding llReadingContent, @NonNull ReaderLoadingTip loadingTip, @NonNull ReaderThemeLinearLayout menuTop, @NonNull ReaderThemeTextView menuBack, @NonNull ReaderThemeTextView menuTitle, @NonNull ReaderThemeLinearLayout menuBottom, @NonNull LinearLayout panelSettings, @NonNull ReaderThemeTextView settingsFontSmaller, @NonNull ReaderThemeTextView settingsFontBigger, @NonNull ReaderThemeTextView settingsSpacingSmaller, @NonNull ReaderThemeTextView settingsSpacingBigger, @NonNull ReaderThemeTextView settingsBold, @NonNull LinearLayout panelTts, @NonNull ReaderThemeTextView ttsPlayPause, @NonNull ReaderThemeTextView ttsNext, @NonNull ReaderThemeTextView ttsTimer, @NonNull ReaderThemeTextView ttsStop, @NonNull ReaderThemeProgressBar menuProgress, @NonNull ReaderThemeTextView menuPrevChapter, @NonNull ReaderThemeTextView menuCatalog, @NonNull ReaderThemeTextView menuNight, @NonNull ReaderThemeTextView menuTts, @NonNull ReaderThemeTextView menuComment, @NonNull ReaderThemeTextView menuSettings, @NonNull ReaderThemeTextView menuNextChapter) {
    this.rootView = rootView;
    this.slidingLayout = slidingLayout;
    this.llReadingContent = llReadingContent;
    this.loadingTip = loadingTip;
    this.menuTop = menuTop;
    this.menuBack = menuBack;
    this.menuTitle = menuTitle;
    this.menuBottom = menuBottom;
    this.panelSettings = panelSettings;
    this.settingsFontSmaller = settingsFontSmaller;
    this.settingsFontBigger = settingsFontBigger;
    this.settingsSpacingSmaller = settingsSpacingSmaller;
    this.settingsSpacingBigger = settingsSpacingBigger;
    this.settingsBold = settingsBold;
    this.panelTts = panelTts;
    this.ttsPlayPause = ttsPlayPause;
    this.ttsNext = ttsNext;
    this.ttsTimer = ttsTimer;
    this.ttsStop = ttsStop;
    this.menuProgress = menuProgress;
    this.menuPrevChapter = menuPrevChapter;
    this.menuCatalog = menuCatalog;
    this.menuNight = menuNight;
    this.menuTts = menuTts;
    this.menuComment = menuComment;
    this.menuSettings = menuSettings;
    this.menuNextChapter = menuNextChapter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached; the optional parent only supplies layout params, and addView attaches the
    // view afterwards when asked.
    View root = inflater.inflate(R.layout.activity_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadingBinding bind(@NonNull View rootView) {
    // Tracks the id being tried, so the exception after a break names the view that was absent.
    int id;
    // A labeled block stands in for a chain of null checks: any break skips the return and reaches
    // the throw.
    missingId: {
      id = R.id.sliding_layout;
      // The found view is cast to the declared type at assignment, so a retyped widget throws
      // ClassCastException rather than reaching the break.
      SlidingLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.ll_reading_content;
      // Kept as a plain View because it is only handed on to the nested binding below.
      View llReadingContent = ViewBindings.findChildViewById(rootView, id);
      if (llReadingContent == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here, so anything it throws leaves this
      // method before loading_tip is checked.
      ReaderReadingContentBinding binding_llReadingContent = ReaderReadingContentBinding.bind(llReadingContent);

      id = R.id.loading_tip;
      ReaderLoadingTip loadingTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTip == null) {
        break missingId;
      }

      // Top menu: the bar itself, then its back and title views.
      id = R.id.menu_top;
      ReaderThemeLinearLayout menuTop = ViewBindings.findChildViewById(rootView, id);
      if (menuTop == null) {
        break missingId;
      }

      id = R.id.menu_back;
      ReaderThemeTextView menuBack = ViewBindings.findChildViewById(rootView, id);
      if (menuBack == null) {
        break missingId;
      }

      id = R.id.menu_title;
      ReaderThemeTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // Bottom menu bar, followed by its settings panel and that panel's controls.
      id = R.id.menu_bottom;
      ReaderThemeLinearLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.panel_settings;
      LinearLayout panelSettings = ViewBindings.findChildViewById(rootView, id);
      if (panelSettings == null) {
        break missingId;
      }

      id = R.id.settings_font_smaller;
      ReaderThemeTextView settingsFontSmaller = ViewBindings.findChildViewById(rootView, id);
      if (settingsFontSmaller == null) {
        break missingId;
      }

      id = R.id.settings_font_bigger;
      ReaderThemeTextView settingsFontBigger = ViewBindings.findChildViewById(rootView, id);
      if (settingsFontBigger == null) {
        break missingId;
      }

      id = R.id.settings_spacing_smaller;
      ReaderThemeTextView settingsSpacingSmaller = ViewBindings.findChildViewById(rootView, id);
      if (settingsSpacingSmaller == null) {
        break missingId;
      }

      id = R.id.settings_spacing_bigger;
      ReaderThemeTextView settingsSpacingBigger = ViewBindings.findChildViewById(rootView, id);
      if (settingsSpacingBigger == null) {
        break missingId;
      }

      id = R.id.settings_bold;
      ReaderThemeTextView settingsBold = ViewBindings.findChildViewById(rootView, id);
      if (settingsBold == null) {
        break missingId;
      }

      // TTS panel, then its play/pause, next, timer and stop controls, looked up in that order.
      id = R.id.panel_tts;
      LinearLayout panelTts = ViewBindings.findChildViewById(rootView, id);
      if (panelTts == null) {
        break missingId;
      }

      id = R.id.tts_play_pause;
      ReaderThemeTextView ttsPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ttsPlayPause == null) {
        break missingId;
      }

      id = R.id.tts_next;
      ReaderThemeTextView ttsNext = ViewBindings.findChildViewById(rootView, id);
      if (ttsNext == null) {
        break missingId;
      }

      id = R.id.tts_timer;
      ReaderThemeTextView ttsTimer = ViewBindings.findChildViewById(rootView, id);
      if (ttsTimer == null) {
        break missingId;
      }

      id = R.id.tts_stop;
      ReaderThemeTextView ttsStop = ViewBindings.findChildViewById(rootView, id);
      if (ttsStop == null) {
        break missingId;
      }

      // Progress bar, then the row of chapter and tool buttons, ending with next chapter.
      id = R.id.menu_progress;
      ReaderThemeProgressBar menuProgress = ViewBindings.findChildViewById(rootView, id);
      if (menuProgress == null) {
        break missingId;
      }

      id = R.id.menu_prev_chapter;
      ReaderThemeTextView menuPrevChapter = ViewBindings.findChildViewById(rootView, id);
      if (menuPrevChapter == null) {
        break missingId;
      }

      id = R.id.menu_catalog;
      ReaderThemeTextView menuCatalog = ViewBindings.findChildViewById(rootView, id);
      if (menuCatalog == null) {
        break missingId;
      }

      id = R.id.menu_night;
      ReaderThemeTextView menuNight = ViewBindings.findChildViewById(rootView, id);
      if (menuNight == null) {
        break missingId;
      }

      id = R.id.menu_tts;
      ReaderThemeTextView menuTts = ViewBindings.findChildViewById(rootView, id);
      if (menuTts == null) {
        break missingId;
      }

      id = R.id.menu_comment;
      ReaderThemeTextView menuComment = ViewBindings.findChildViewById(rootView, id);
      if (menuComment == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      ReaderThemeTextView menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menu_next_chapter;
      ReaderThemeTextView menuNextChapter = ViewBindings.findChildViewById(rootView, id);
      if (menuNextChapter == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded; the root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new ActivityReadingBinding((FrameLayout) rootView, slidingLayout, binding_llReadingContent, loadingTip, menuTop, menuBack, menuTitle, menuBottom, panelSettings, settingsFontSmaller, settingsFontBigger, settingsSpacingSmaller, settingsSpacingBigger, settingsBold, panelTts, ttsPlayPause, ttsNext, ttsTimer, ttsStop, menuProgress, menuPrevChapter, menuCatalog, menuNight, menuTts, menuComment, menuSettings, menuNextChapter);
    }
    // getResourceName turns the failing id into package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

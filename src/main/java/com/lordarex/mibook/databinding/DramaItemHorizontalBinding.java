/*
 * Binds the drama_item_horizontal layout, a RelativeLayout holding a back bar, title, loading
 * spinner, bottom playback controls with times and an episode selector, a drag seek bar, and a
 * preview panel with time text, progress and two position markers. Callers inflate a new tree or
 * pass an existing root to bind. bind resolves all fifteen children in declaration order, leaves
 * at the first absent one with its id named in a NullPointerException, and otherwise passes every
 * found view to the private constructor, so each field of a returned holder is non-null.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.drama.widget.DragOnlySeekBar;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class DramaItemHorizontalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeLinearLayout landscapeActionbarBack;

  @NonNull
  public final TextView dramaTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout llBottomControls;

  @NonNull
  public final ThemeImageView btnPause;

  @NonNull
  public final ThemeImageView btnNext;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final ThemeTextView tvSelectEpisode;

  @NonNull
  public final DragOnlySeekBar dramaProgress;

  @NonNull
  public final LinearLayout horizontalPreviewLayout;

  @NonNull
  public final TextView tvHorizontalPreviewTime;

  @NonNull
  public final ProgressBar pbHorizontalPreviewProgress;

  /**
   * This and the drag-position marker are typed as plain View, so bind accepts any widget kind
   * under those ids without a cast failure.
   */
  @NonNull
  public final View vHorizontalPreviewCurrentPos;

  @NonNull
  public final View vHorizontalPreviewDragPos;

  /**
   * Kept private so the only way to get an instance is through bind, which has already checked
   * every argument against null.
   */
  private DramaItemHorizontalBinding(@NonNull RelativeLayout rootView, @NonNull ThemeLinearLayout landscapeActionbarBack, @NonNull TextView dramaTitle, @NonNull ProgressBar progressBar, @NonNull LinearLayout llBottomControls, @NonNull ThemeImageView btnPause, @NonNull ThemeImageView btnNext, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime, @NonNull ThemeTextView tvSelectEpisode, @NonNull DragOnlySeekBar dramaProgress, @NonNull LinearLayout horizontalPreviewLayout, @NonNull TextView tvHorizontalPreviewTime, @NonNull ProgressBar pbHorizontalPreviewProgress, @NonNull View vHorizontalPreviewCurrentPos, @NonNull View vHorizontalPreviewDragPos) {
    this.rootView = rootView;
    this.landscapeActionbarBack = landscapeActionbarBack;
    this.dramaTitle = dramaTitle;
    this.progressBar = progressBar;
    this.llBottomControls = llBottomControls;
    this.btnPause = btnPause;
    this.btnNext = btnNext;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.tvSelectEpisode = tvSelectEpisode;
    this.dramaProgress = dramaProgress;
    this.horizontalPreviewLayout = horizontalPreviewLayout;
    this.tvHorizontalPreviewTime = tvHorizontalPreviewTime;
    this.pbHorizontalPreviewProgress = pbHorizontalPreviewProgress;
    this.vHorizontalPreviewCurrentPos = vHorizontalPreviewCurrentPos;
    this.vHorizontalPreviewDragPos = vHorizontalPreviewDragPos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DramaItemHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params; the
    // caller must attach the returned root and give it params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DramaItemHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the RelativeLayout root itself; attaching to the parent
    // is done afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.drama_item_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DramaItemHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all fifteen null checks one exit; id is overwritten before each
    // lookup, so after a break it holds exactly the id that was not found.
    missingId: {
      id = R.id.landscape_actionbar_back;
      // findChildViewById searches only below rootView, never the root itself; its generic result
      // is type-checked on assignment, so a view of the wrong type under this id throws
      // ClassCastException instead of taking the missing-view path.
      ThemeLinearLayout landscapeActionbarBack = ViewBindings.findChildViewById(rootView, id);
      if (landscapeActionbarBack == null) {
        break missingId;
      }

      id = R.id.drama_title;
      TextView dramaTitle = ViewBindings.findChildViewById(rootView, id);
      if (dramaTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ll_bottom_controls;
      LinearLayout llBottomControls = ViewBindings.findChildViewById(rootView, id);
      if (llBottomControls == null) {
        break missingId;
      }

      id = R.id.btn_pause;
      ThemeImageView btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ThemeImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_select_episode;
      ThemeTextView tvSelectEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectEpisode == null) {
        break missingId;
      }

      // Example: if drama_progress is absent, id equals R.id.drama_progress when the break fires,
      // the message names that entry, and the five preview lookups below are skipped.
      id = R.id.drama_progress;
      DragOnlySeekBar dramaProgress = ViewBindings.findChildViewById(rootView, id);
      if (dramaProgress == null) {
        break missingId;
      }

      id = R.id.horizontal_preview_layout;
      LinearLayout horizontalPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalPreviewLayout == null) {
        break missingId;
      }

      id = R.id.tv_horizontal_preview_time;
      TextView tvHorizontalPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontalPreviewTime == null) {
        break missingId;
      }

      id = R.id.pb_horizontal_preview_progress;
      ProgressBar pbHorizontalPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbHorizontalPreviewProgress == null) {
        break missingId;
      }

      id = R.id.v_horizontal_preview_current_pos;
      View vHorizontalPreviewCurrentPos = ViewBindings.findChildViewById(rootView, id);
      if (vHorizontalPreviewCurrentPos == null) {
        break missingId;
      }

      id = R.id.v_horizontal_preview_drag_pos;
      View vHorizontalPreviewDragPos = ViewBindings.findChildViewById(rootView, id);
      if (vHorizontalPreviewDragPos == null) {
        break missingId;
      }

      // Argument order must match the constructor; the root is cast to RelativeLayout and fails
      // with ClassCastException if the layout's root is another type.
      return new DramaItemHorizontalBinding((RelativeLayout) rootView, landscapeActionbarBack, dramaTitle, progressBar, llBottomControls, btnPause, btnNext, tvCurrentTime, tvTotalTime, tvSelectEpisode, dramaProgress, horizontalPreviewLayout, tvHorizontalPreviewTime, pbHorizontalPreviewProgress, vHorizontalPreviewCurrentPos, vHorizontalPreviewDragPos);
    }
    // Reached only through a break, so id is always one of the fifteen ids searched above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

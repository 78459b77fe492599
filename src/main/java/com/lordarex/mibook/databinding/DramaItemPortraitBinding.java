/*
 * Holds typed references to the drama_item_portrait layout, whose root is a RelativeLayout. It is
 * reached either through inflate or as the nested portrait binding that DramaItemBinding.bind
 * builds from an included view. bind looks up thirteen descendants by id and reuses the root
 * itself for portraitRootView, so that field and getRoot return the same object. The preview
 * image, preview progress, time label and two position markers are exposed beside the seek bar for
 * callers to drive.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.libmars.widget.FoldedTextView;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.drama.widget.DragOnlySeekBar;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class DramaItemPortraitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FoldedTextView dramaDesc;

  @NonNull
  public final ThemeLinearLayout dramaOriginBook;

  @NonNull
  public final ThemeTextView dramaOriginBookName;

  @NonNull
  public final DragOnlySeekBar dramaProgress;

  @NonNull
  public final ThemeTextView dramaTitle;

  @NonNull
  public final AppCompatImageView ivPortraitPreviewImage;

  @NonNull
  public final ProgressBar pbPortraitPreviewProgress;

  @NonNull
  public final LinearLayout portraitBottomContainer;

  @NonNull
  public final LinearLayout portraitPreviewLayout;

  /**
   * Public alias of the root, so callers can treat it like the other children; it is never looked
   * up by id.
   */
  @NonNull
  public final RelativeLayout portraitRootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvPortraitPreviewTime;

  /**
   * Typed as plain View, so only generic View operations such as position or visibility are
   * available without a cast.
   */
  @NonNull
  public final View vPortraitPreviewCurrentPos;

  /**
   * Also a plain View, found by id like its sibling marker; the two are separate views and may be
   * moved independently.
   */
  @NonNull
  public final View vPortraitPreviewDragPos;

  private DramaItemPortraitBinding(@NonNull RelativeLayout rootView,
      @NonNull FoldedTextView dramaDesc, @NonNull ThemeLinearLayout dramaOriginBook,
      @NonNull ThemeTextView dramaOriginBookName, @NonNull DragOnlySeekBar dramaProgress,
      @NonNull ThemeTextView dramaTitle, @NonNull AppCompatImageView ivPortraitPreviewImage,
      @NonNull ProgressBar pbPortraitPreviewProgress, @NonNull LinearLayout portraitBottomContainer,
      @NonNull LinearLayout portraitPreviewLayout, @NonNull RelativeLayout portraitRootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvPortraitPreviewTime,
      @NonNull View vPortraitPreviewCurrentPos, @NonNull View vPortraitPreviewDragPos) {
    this.rootView = rootView;
    this.dramaDesc = dramaDesc;
    this.dramaOriginBook = dramaOriginBook;
    this.dramaOriginBookName = dramaOriginBookName;
    this.dramaProgress = dramaProgress;
    this.dramaTitle = dramaTitle;
    this.ivPortraitPreviewImage = ivPortraitPreviewImage;
    this.pbPortraitPreviewProgress = pbPortraitPreviewProgress;
    this.portraitBottomContainer = portraitBottomContainer;
    this.portraitPreviewLayout = portraitPreviewLayout;
    this.portraitRootView = portraitRootView;
    this.progressBar = progressBar;
    this.tvPortraitPreviewTime = tvPortraitPreviewTime;
    this.vPortraitPreviewCurrentPos = vPortraitPreviewCurrentPos;
    this.vPortraitPreviewDragPos = vPortraitPreviewDragPos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DramaItemPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the root's layout attributes then have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DramaItemPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.drama_item_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DramaItemPortraitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.drama_desc;
      // Only views below rootView are searched; a view of another class under this id fails with
      // ClassCastException on assignment instead of reaching the null check.
      FoldedTextView dramaDesc = ViewBindings.findChildViewById(rootView, id);
      if (dramaDesc == null) {
        break missingId;
      }

      id = R.id.drama_origin_book;
      ThemeLinearLayout dramaOriginBook = ViewBindings.findChildViewById(rootView, id);
      if (dramaOriginBook == null) {
        break missingId;
      }

      id = R.id.drama_origin_book_name;
      ThemeTextView dramaOriginBookName = ViewBindings.findChildViewById(rootView, id);
      if (dramaOriginBookName == null) {
        break missingId;
      }

      id = R.id.drama_progress;
      DragOnlySeekBar dramaProgress = ViewBindings.findChildViewById(rootView, id);
      if (dramaProgress == null) {
        break missingId;
      }

      id = R.id.drama_title;
      ThemeTextView dramaTitle = ViewBindings.findChildViewById(rootView, id);
      if (dramaTitle == null) {
        break missingId;
      }

      id = R.id.iv_portrait_preview_image;
      AppCompatImageView ivPortraitPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPortraitPreviewImage == null) {
        break missingId;
      }

      id = R.id.pb_portrait_preview_progress;
      ProgressBar pbPortraitPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbPortraitPreviewProgress == null) {
        break missingId;
      }

      id = R.id.portrait_bottom_container;
      LinearLayout portraitBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (portraitBottomContainer == null) {
        break missingId;
      }

      id = R.id.portrait_preview_layout;
      LinearLayout portraitPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitPreviewLayout == null) {
        break missingId;
      }

      // No lookup and no null check: the bound view itself is cast, so a root that is not a
      // RelativeLayout throws ClassCastException here, before progressBar and the later views are
      // searched.
      RelativeLayout portraitRootView = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_portrait_preview_time;
      TextView tvPortraitPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPortraitPreviewTime == null) {
        break missingId;
      }

      id = R.id.v_portrait_preview_current_pos;
      View vPortraitPreviewCurrentPos = ViewBindings.findChildViewById(rootView, id);
      if (vPortraitPreviewCurrentPos == null) {
        break missingId;
      }

      id = R.id.v_portrait_preview_drag_pos;
      View vPortraitPreviewDragPos = ViewBindings.findChildViewById(rootView, id);
      if (vPortraitPreviewDragPos == null) {
        break missingId;
      }

      // By this point the root has already passed the cast above, so this one cannot fail, and
      // rootView and portraitRootView end up referencing one object.
      return new DramaItemPortraitBinding((RelativeLayout) rootView, dramaDesc, dramaOriginBook,
          dramaOriginBookName, dramaProgress, dramaTitle, ivPortraitPreviewImage,
          pbPortraitPreviewProgress, portraitBottomContainer, portraitPreviewLayout,
          portraitRootView, progressBar, tvPortraitPreviewTime, vPortraitPreviewCurrentPos,
          vPortraitPreviewDragPos);
    }
    // When DramaItemBinding binds its dramaPortrait include and, for example, drama_title is
    // missing there, id still holds R.id.drama_title, this message names it, and the outer bind
    // never reaches its later lookups.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither this method nor the outer bind that calls it needs a throws clause;
    // the exception passes through DramaItemBinding.bind unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

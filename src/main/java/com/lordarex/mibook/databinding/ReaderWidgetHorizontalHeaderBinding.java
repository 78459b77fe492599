/*
 * Binds the reader's horizontal header layout, exposing its ConstraintLayout root, a
 * ReaderBrokenLineView, a plain View used for the shadow, and a ReaderThemeTextView for tips. Both
 * inflate overloads end in bind, which may also be used on a view inflated elsewhere. bind checks
 * the three children in a fixed order, broken_line, shadow_view, tv_tips, and stops at the first
 * one missing, throwing with that id's name; the binding is built only when all three are present.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.mibook.R;
import com.lordarex.mibook.ui.reader.ReaderBrokenLineView;
import com.lordarex.mibook.ui.reader.ReaderThemeTextView;

public final class ReaderWidgetHorizontalHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReaderBrokenLineView brokenLine;

  @NonNull
  public final View shadowView;

  @NonNull
  public final ReaderThemeTextView tvTips;

  private ReaderWidgetHorizontalHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReaderBrokenLineView brokenLine, @NonNull View shadowView,
      @NonNull ReaderThemeTextView tvTips) {
    this.rootView = rootView;
    this.brokenLine = brokenLine;
    this.shadowView = shadowView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderWidgetHorizontalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderWidgetHorizontalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent supplies only layout params; addView below attaches
    // when asked, so a null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.reader_widget_horizontal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderWidgetHorizontalHeaderBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Each null lookup breaks out of this labelled block; id is reassigned before every lookup so
    // it names the failing one.
    missingId: {
      id = R.id.broken_line;
      ReaderBrokenLineView brokenLine = ViewBindings.findChildViewById(rootView, id);
      if (brokenLine == null) {
        break missingId;
      }

      // shadow_view is fetched as a plain View, so any view type under this id is accepted.
      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // Checked last, so if both shadow_view and tv_tips were missing only shadow_view would be
      // reported.
      id = R.id.tv_tips;
      ReaderThemeTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new ReaderWidgetHorizontalHeaderBinding((ConstraintLayout) rootView, brokenLine,
          shadowView, tvTips);
    }
    // Reached only through a break, turning the stored int id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the reader's horizontal footer layout, exposing its ConstraintLayout root, a
 * ReaderBrokenLineView and a ReaderThemeTextView used for tips. Callers create it through either
 * inflate overload, both ending in bind, or call bind directly on a view inflated elsewhere. bind
 * looks the children up in field order, and the first lookup that returns null stops the search
 * and raises a NullPointerException naming that id.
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

public final class ReaderWidgetHorizontalFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReaderBrokenLineView brokenLine;

  @NonNull
  public final ReaderThemeTextView tvTips;

  private ReaderWidgetHorizontalFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReaderBrokenLineView brokenLine, @NonNull ReaderThemeTextView tvTips) {
    this.rootView = rootView;
    this.brokenLine = brokenLine;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderWidgetHorizontalFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderWidgetHorizontalFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent only provides layout params; with
    // attachToParent true the view is added afterwards, and a null parent is only safe when that
    // flag is false.
    View root = inflater.inflate(R.layout.reader_widget_horizontal_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderWidgetHorizontalFooterBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Breaking out of this block skips the constructor and lands on the error path; id always
    // holds the last id tried.
    missingId: {
      id = R.id.broken_line;
      ReaderBrokenLineView brokenLine = ViewBindings.findChildViewById(rootView, id);
      if (brokenLine == null) {
        break missingId;
      }

      // Reached only when broken_line was found, so a missing tv_tips is the one reported.
      id = R.id.tv_tips;
      ReaderThemeTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ReaderWidgetHorizontalFooterBinding((ConstraintLayout) rootView, brokenLine,
          tvTips);
    }
    // The numeric id is turned into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

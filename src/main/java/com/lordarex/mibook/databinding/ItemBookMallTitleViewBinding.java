/*
 * Wraps the item_book_mall_title_view layout so callers reach its seven child views through typed
 * final fields instead of repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads, which end in bind, or pass an already inflated view straight to bind. bind
 * looks up each child by id in a fixed order and builds an instance only once all seven are found.
 * The root must be a RelativeLayout, and the category, grid and rank bindings in this package call
 * this bind on their included title view.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ItemBookMallTitleViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tvBg;

  @NonNull
  public final ThemeTextView contentTitle;

  @NonNull
  public final MagicIndicator titleMagicIndicator;

  @NonNull
  public final ThemeLinearLayout contentMore;

  @NonNull
  public final ThemeTextView authorBookMore;

  @NonNull
  public final ImageView authorBookMoreView;

  @NonNull
  public final ProgressBar bookMoreProgressbar;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ItemBookMallTitleViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tvBg, @NonNull ThemeTextView contentTitle, @NonNull MagicIndicator titleMagicIndicator, @NonNull ThemeLinearLayout contentMore, @NonNull ThemeTextView authorBookMore, @NonNull ImageView authorBookMoreView, @NonNull ProgressBar bookMoreProgressbar) {
    this.rootView = rootView;
    this.tvBg = tvBg;
    this.contentTitle = contentTitle;
    this.titleMagicIndicator = titleMagicIndicator;
    this.contentMore = contentMore;
    this.authorBookMore = authorBookMore;
    this.authorBookMoreView = authorBookMoreView;
    this.bookMoreProgressbar = bookMoreProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters, and the
    // caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach, so that
    // inflate returns the layout's own root rather than the parent; a non-null parent still
    // supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.item_book_mall_title_view, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this labeled block leaves id holding the
    // first view that was missing; checks run top to bottom, so with both tv_bg and content_title
    // absent, the error names tv_bg.
    missingId: {
      id = R.id.tv_bg;
      ImageView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.content_title;
      ThemeTextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.title_magic_indicator;
      MagicIndicator titleMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (titleMagicIndicator == null) {
        break missingId;
      }

      id = R.id.content_more;
      ThemeLinearLayout contentMore = ViewBindings.findChildViewById(rootView, id);
      if (contentMore == null) {
        break missingId;
      }

      id = R.id.author_book_more;
      ThemeTextView authorBookMore = ViewBindings.findChildViewById(rootView, id);
      if (authorBookMore == null) {
        break missingId;
      }

      id = R.id.author_book_more_view;
      ImageView authorBookMoreView = ViewBindings.findChildViewById(rootView, id);
      if (authorBookMoreView == null) {
        break missingId;
      }

      id = R.id.book_more_progressbar;
      ProgressBar bookMoreProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bookMoreProgressbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemBookMallTitleViewBinding((RelativeLayout) rootView, tvBg, contentTitle, titleMagicIndicator, contentMore, authorBookMore, authorBookMoreView, bookMoreProgressbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated rank-list activity layout so callers reach its root ThemeLinearLayout and its
 * ViewPager as typed fields instead of repeated id lookups. Both inflate overloads end in bind,
 * which either builds the binding or throws, naming the id that was not found. The root is held
 * twice, as rootView behind getRoot and as the public llMain.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.mibook.R;

public final class MartianActivityYwBookRankListBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ViewPager lbContent;

  @NonNull
  public final ThemeLinearLayout llMain;

  private MartianActivityYwBookRankListBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ViewPager lbContent, @NonNull ThemeLinearLayout llMain) {
    this.rootView = rootView;
    this.lbContent = lbContent;
    this.llMain = llMain;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MartianActivityYwBookRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MartianActivityYwBookRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply only layout params; attaching is done by hand
    // below. The one-argument overload passes null and false, so it never reaches addView.
    View root = inflater.inflate(R.layout.martian_activity_yw_book_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MartianActivityYwBookRankListBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path, with id still
    // set to the id that was searched for.
    missingId: {
      id = R.id.lb_content;
      ViewPager lbContent = ViewBindings.findChildViewById(rootView, id);
      if (lbContent == null) {
        break missingId;
      }

      // The root view is itself llMain, so it is cast rather than looked up; a root of another
      // type throws ClassCastException.
      ThemeLinearLayout llMain = (ThemeLinearLayout) rootView;

      return new MartianActivityYwBookRankListBinding((ThemeLinearLayout) rootView, lbContent,
          llMain);
    }
    // getResourceName turns the int id into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

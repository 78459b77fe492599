/*
 * Holds typed references to the drama_item layout, whose root is a ConstraintLayout. bind resolves
 * fifteen descendants by id. Two of them, dramaHorizontal and dramaPortrait, are views of included
 * sub-layouts, and each is wrapped by calling its own binding class's bind, so one call here also
 * yields those nested bindings. Callers reach the horizontal or portrait widgets through the
 * nested objects rather than through this class.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class DramaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final ThemeTextView dramaDirTitle;

  @NonNull
  public final ThemeLinearLayout dramaDirView;

  /**
   * Nested binding for an included sub-layout, built during this class's bind; its own fields hold
   * that layout's children.
   */
  @NonNull
  public final DramaItemHorizontalBinding dramaHorizontal;

  /**
   * Nested portrait binding; DramaItemPortraitBinding.bind casts the view it receives to
   * RelativeLayout, so the view with id dramaPortrait must be a RelativeLayout.
   */
  @NonNull
  public final DramaItemPortraitBinding dramaPortrait;

  @NonNull
  public final ThemeLinearLayout llOrientation;

  @NonNull
  public final ThemeImageView playButton;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ThemeTextView rewardedUnlock;

  /**
   * Despite the name, a descendant found by id, distinct from the ConstraintLayout that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ThemeTextView tipErrorRetryButton;

  @NonNull
  public final ThemeTextView tipErrorTitle;

  @NonNull
  public final LinearLayout tipErrorView;

  @NonNull
  public final ThemeLinearLayout unlockView;

  @NonNull
  public final ThemeTextView vipUnlock;

  private DramaItemBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull AppCompatImageView cover, @NonNull ThemeTextView dramaDirTitle,
      @NonNull ThemeLinearLayout dramaDirView, @NonNull DramaItemHorizontalBinding dramaHorizontal,
      @NonNull DramaItemPortraitBinding dramaPortrait, @NonNull ThemeLinearLayout llOrientation,
      @NonNull ThemeImageView playButton, @NonNull PlayerView playerView,
      @NonNull ThemeTextView rewardedUnlock, @NonNull RelativeLayout rootView,
      @NonNull ThemeTextView tipErrorRetryButton, @NonNull ThemeTextView tipErrorTitle,
      @NonNull LinearLayout tipErrorView, @NonNull ThemeLinearLayout unlockView,
      @NonNull ThemeTextView vipUnlock) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.cover = cover;
    this.dramaDirTitle = dramaDirTitle;
    this.dramaDirView = dramaDirView;
    this.dramaHorizontal = dramaHorizontal;
    this.dramaPortrait = dramaPortrait;
    this.llOrientation = llOrientation;
    this.playButton = playButton;
    this.playerView = playerView;
    this.rewardedUnlock = rewardedUnlock;
    this.rootView = rootView;
    this.tipErrorRetryButton = tipErrorRetryButton;
    this.tipErrorTitle = tipErrorTitle;
    this.tipErrorView = tipErrorView;
    this.unlockView = unlockView;
    this.vipUnlock = vipUnlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static DramaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the three-argument form lets a known parent
    // shape the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DramaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.drama_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DramaItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cover;
      // Only views below rootView are searched; a view of another class under this id fails with
      // ClassCastException on assignment instead of reaching the null check.
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.dramaDirTitle;
      ThemeTextView dramaDirTitle = ViewBindings.findChildViewById(rootView, id);
      if (dramaDirTitle == null) {
        break missingId;
      }

      id = R.id.dramaDirView;
      ThemeLinearLayout dramaDirView = ViewBindings.findChildViewById(rootView, id);
      if (dramaDirView == null) {
        break missingId;
      }

      id = R.id.dramaHorizontal;
      // Kept as a plain View because only the nested bind needs its concrete type.
      View dramaHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (dramaHorizontal == null) {
        break missingId;
      }
      // A view missing inside the included layout makes the nested bind throw with that inner id,
      // before this method checks the views that follow, so the error may name an id from the
      // sub-layout rather than one of this layout's own.
      DramaItemHorizontalBinding dramaHorizontalBinding = DramaItemHorizontalBinding.bind(dramaHorizontal);

      id = R.id.dramaPortrait;
      View dramaPortrait = ViewBindings.findChildViewById(rootView, id);
      if (dramaPortrait == null) {
        break missingId;
      }
      // Same for the portrait include; its bind also throws ClassCastException if the included
      // view is not a RelativeLayout.
      DramaItemPortraitBinding dramaPortraitBinding = DramaItemPortraitBinding.bind(dramaPortrait);

      id = R.id.ll_orientation;
      ThemeLinearLayout llOrientation = ViewBindings.findChildViewById(rootView, id);
      if (llOrientation == null) {
        break missingId;
      }

      id = R.id.play_button;
      ThemeImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rewardedUnlock;
      ThemeTextView rewardedUnlock = ViewBindings.findChildViewById(rootView, id);
      if (rewardedUnlock == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootView1 because the parameter already uses rootView; it is stored into the public
      // rootView field.
      RelativeLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.tipErrorRetryButton;
      ThemeTextView tipErrorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (tipErrorRetryButton == null) {
        break missingId;
      }

      id = R.id.tipErrorTitle;
      ThemeTextView tipErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipErrorTitle == null) {
        break missingId;
      }

      id = R.id.tipErrorView;
      LinearLayout tipErrorView = ViewBindings.findChildViewById(rootView, id);
      if (tipErrorView == null) {
        break missingId;
      }

      id = R.id.unlockView;
      ThemeLinearLayout unlockView = ViewBindings.findChildViewById(rootView, id);
      if (unlockView == null) {
        break missingId;
      }

      id = R.id.vipUnlock;
      ThemeTextView vipUnlock = ViewBindings.findChildViewById(rootView, id);
      if (vipUnlock == null) {
        break missingId;
      }

      // The parameter, not rootView1, becomes the binding's root, and it must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new DramaItemBinding((ConstraintLayout) rootView, cover, dramaDirTitle, dramaDirView,
          dramaHorizontalBinding, dramaPortraitBinding, llOrientation, playButton, playerView,
          rewardedUnlock, rootView1, tipErrorRetryButton, tipErrorTitle, tipErrorView, unlockView,
          vipUnlock);
    }
    // If, say, tipErrorView is absent, id still holds R.id.tipErrorView at the break, so the
    // message names that entry, and the fourteen views found earlier are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers such as adapters need no throws clause; it means the layout and this
    // class disagree on which views are required.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the dialog_reader_comment layout so callers don't have to
 * look each one up. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves each required child by its ID, casts the root to RoundedLayout and passes everything to
 * the private constructor. All fields are final and assigned once, and none can be null, because
 * bind throws before construction if any lookup fails. getRoot returns the same root view that
 * bind received.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.libmars.widget.RoundedLayout;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.read.widget.ReaderLoadingTip;
import com.lordarex.mibook.ui.reader.ReaderThemeImageView;
import com.lordarex.mibook.ui.reader.ReaderThemeLinearLayout;
import com.lordarex.mibook.ui.reader.ReaderThemeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogReaderCommentBinding implements ViewBinding {
  /**
   * The layout's outermost view; it stays private and is exposed only through getRoot, as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final RoundedLayout rootView;

  @NonNull
  public final ReaderThemeTextView chapterCommentDesc;

  @NonNull
  public final ReaderThemeTextView chapterCommentNumber;

  @NonNull
  public final ReaderThemeLinearLayout chapterCommentPost;

  @NonNull
  public final ReaderThemeTextView chapterCommentPostHint;

  @NonNull
  public final ReaderThemeLinearLayout chapterCommentPostView;

  @NonNull
  public final ReaderLoadingTip commentLoadingTip;

  @NonNull
  public final ThemeImageView ivBottomLine;

  @NonNull
  public final ReaderThemeImageView ivClose;

  @NonNull
  public final MagicIndicator magicIndicatorComment;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final ReaderThemeTextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance; every argument has therefore already
   * been found and checked for null before it arrives here.
   */
  private DialogReaderCommentBinding(@NonNull RoundedLayout rootView,
      @NonNull ReaderThemeTextView chapterCommentDesc,
      @NonNull ReaderThemeTextView chapterCommentNumber,
      @NonNull ReaderThemeLinearLayout chapterCommentPost,
      @NonNull ReaderThemeTextView chapterCommentPostHint,
      @NonNull ReaderThemeLinearLayout chapterCommentPostView,
      @NonNull ReaderLoadingTip commentLoadingTip, @NonNull ThemeImageView ivBottomLine,
      @NonNull ReaderThemeImageView ivClose, @NonNull MagicIndicator magicIndicatorComment,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvComment,
      @NonNull ReaderThemeTextView tvTitle) {
    this.rootView = rootView;
    this.chapterCommentDesc = chapterCommentDesc;
    this.chapterCommentNumber = chapterCommentNumber;
    this.chapterCommentPost = chapterCommentPost;
    this.chapterCommentPostHint = chapterCommentPostHint;
    this.chapterCommentPostView = chapterCommentPostView;
    this.commentLoadingTip = commentLoadingTip;
    this.ivBottomLine = ivBottomLine;
    this.ivClose = ivClose;
    this.magicIndicatorComment = magicIndicatorComment;
    this.refreshLayout = refreshLayout;
    this.rvComment = rvComment;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the RoundedLayout type rather than plain View, so callers can use RoundedLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public RoundedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReaderCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReaderCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater derive layout params from the
    // parent without adding the view, so root stays the inflated layout rather than the parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_reader_comment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReaderCommentBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup, so after a break it still holds the ID that was not
    // found.
    int id;
    missingId: {
      id = R.id.chapter_comment_desc;
      ReaderThemeTextView chapterCommentDesc = ViewBindings.findChildViewById(rootView, id);
      if (chapterCommentDesc == null) {
        break missingId;
      }

      id = R.id.chapter_comment_number;
      ReaderThemeTextView chapterCommentNumber = ViewBindings.findChildViewById(rootView, id);
      if (chapterCommentNumber == null) {
        break missingId;
      }

      id = R.id.chapter_comment_post;
      ReaderThemeLinearLayout chapterCommentPost = ViewBindings.findChildViewById(rootView, id);
      if (chapterCommentPost == null) {
        break missingId;
      }

      id = R.id.chapter_comment_post_hint;
      ReaderThemeTextView chapterCommentPostHint = ViewBindings.findChildViewById(rootView, id);
      if (chapterCommentPostHint == null) {
        break missingId;
      }

      id = R.id.chapter_comment_post_view;
      ReaderThemeLinearLayout chapterCommentPostView = ViewBindings.findChildViewById(rootView, id);
      if (chapterCommentPostView == null) {
        break missingId;
      }

      id = R.id.comment_loading_tip;
      ReaderLoadingTip commentLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (commentLoadingTip == null) {
        break missingId;
      }

      id = R.id.iv_bottom_line;
      ThemeImageView ivBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLine == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ReaderThemeImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.magic_indicator_comment;
      MagicIndicator magicIndicatorComment = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicatorComment == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_comment;
      RecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ReaderThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogReaderCommentBinding((RoundedLayout) rootView, chapterCommentDesc,
          chapterCommentNumber, chapterCommentPost, chapterCommentPostHint, chapterCommentPostView,
          commentLoadingTip, ivBottomLine, ivClose, magicIndicatorComment, refreshLayout, rvComment,
          tvTitle);
    }
    // Example: if chapter_comment_post is absent, id still equals R.id.chapter_comment_post,
    // getResourceName returns its full resource name, and the exception message ends with that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

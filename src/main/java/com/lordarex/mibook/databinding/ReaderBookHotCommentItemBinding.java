/*
 * Holds typed references to the views of one hot-comment list item built from the
 * reader_book_hot_comment_item layout. inflate creates the tree and passes it to bind, which
 * resolves thirty-one children by ID in declaration order. bind also treats the root itself as
 * commentRootView, then hands the root and all thirty-two child references to the private
 * constructor. A lookup that returns null stops construction with an exception naming the first
 * absent ID, so a built binding has no null fields. The five vote icons are separate fields rather
 * than an array, so code that updates them must address each one by name.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.mibook.R;
import com.lordarex.mibook.ui.reader.ReaderThemeImageView;
import com.lordarex.mibook.ui.reader.ReaderThemeLinearLayout;
import com.lordarex.mibook.ui.reader.ReaderThemeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ReaderBookHotCommentItemBinding implements ViewBinding {
  /**
   * Root ConstraintLayout returned by getRoot; the same object is also published as
   * commentRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeImageView bdCommentLine;

  @NonNull
  public final ReaderThemeTextView bdCommentTime;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bdIntroGradual;

  @NonNull
  public final ReaderThemeTextView bdNickname;

  @NonNull
  public final ReaderThemeTextView bdReadTime;

  @NonNull
  public final ReaderThemeTextView bdReaderComment;

  @NonNull
  public final LinearLayout bdReaderCommentMore;

  @NonNull
  public final ReaderThemeImageView bdReply;

  @NonNull
  public final ReaderThemeTextView bdReplyNum;

  /**
   * A plain LinearLayout with its own ID, separate from commentReplyView, which is a
   * ReaderThemeLinearLayout.
   */
  @NonNull
  public final LinearLayout bdReplyView;

  @NonNull
  public final ReaderThemeLinearLayout bdReport;

  @NonNull
  public final ImageView bdSift;

  @NonNull
  public final TextView bdTag;

  @NonNull
  public final CircleImageView bdUserHeader;

  @NonNull
  public final ImageView bdVipTag;

  /**
   * bdVote1 through bdVote5 are five distinct icons with five separate IDs; bind resolves and
   * null-checks each one on its own.
   */
  @NonNull
  public final ReaderThemeImageView bdVote1;

  @NonNull
  public final ReaderThemeImageView bdVote2;

  @NonNull
  public final ReaderThemeImageView bdVote3;

  @NonNull
  public final ReaderThemeImageView bdVote4;

  @NonNull
  public final ReaderThemeImageView bdVote5;

  /**
   * Separate from bdVoteUpcountImage: this one is a TextView and the other an ImageView, each with
   * its own ID.
   */
  @NonNull
  public final TextView bdVoteUpcount;

  @NonNull
  public final ImageView bdVoteUpcountImage;

  @NonNull
  public final LinearLayout bdVoteView;

  @NonNull
  public final ReaderThemeTextView commentReply;

  /**
   * Its text child is exposed separately as commentReplyMoreContent, which has its own ID and
   * lookup.
   */
  @NonNull
  public final ReaderThemeLinearLayout commentReplyMore;

  @NonNull
  public final ReaderThemeTextView commentReplyMoreContent;

  @NonNull
  public final ReaderThemeLinearLayout commentReplyView;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot return
   * the same instance.
   */
  @NonNull
  public final ConstraintLayout commentRootView;

  @NonNull
  public final ConstraintLayout cslUserInfo;

  @NonNull
  public final ReaderThemeImageView expandCollapse;

  @NonNull
  public final LinearLayout llCommentOperation;

  @NonNull
  public final RelativeLayout rlReaderComment;

  /**
   * Private and reached only from bind, which passes the root twice, once as rootView and once as
   * commentRootView, after every other argument has passed its null check.
   */
  private ReaderBookHotCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeImageView bdCommentLine, @NonNull ReaderThemeTextView bdCommentTime,
      @NonNull View bdIntroGradual, @NonNull ReaderThemeTextView bdNickname,
      @NonNull ReaderThemeTextView bdReadTime, @NonNull ReaderThemeTextView bdReaderComment,
      @NonNull LinearLayout bdReaderCommentMore, @NonNull ReaderThemeImageView bdReply,
      @NonNull ReaderThemeTextView bdReplyNum, @NonNull LinearLayout bdReplyView,
      @NonNull ReaderThemeLinearLayout bdReport, @NonNull ImageView bdSift, @NonNull TextView bdTag,
      @NonNull CircleImageView bdUserHeader, @NonNull ImageView bdVipTag,
      @NonNull ReaderThemeImageView bdVote1, @NonNull ReaderThemeImageView bdVote2,
      @NonNull ReaderThemeImageView bdVote3, @NonNull ReaderThemeImageView bdVote4,
      @NonNull ReaderThemeImageView bdVote5, @NonNull TextView bdVoteUpcount,
      @NonNull ImageView bdVoteUpcountImage, @NonNull LinearLayout bdVoteView,
      @NonNull ReaderThemeTextView commentReply, @NonNull ReaderThemeLinearLayout commentReplyMore,
      @NonNull ReaderThemeTextView commentReplyMoreContent,
      @NonNull ReaderThemeLinearLayout commentReplyView, @NonNull ConstraintLayout commentRootView,
      @NonNull ConstraintLayout cslUserInfo, @NonNull ReaderThemeImageView expandCollapse,
      @NonNull LinearLayout llCommentOperation, @NonNull RelativeLayout rlReaderComment) {
    this.rootView = rootView;
    this.bdCommentLine = bdCommentLine;
    this.bdCommentTime = bdCommentTime;
    this.bdIntroGradual = bdIntroGradual;
    this.bdNickname = bdNickname;
    this.bdReadTime = bdReadTime;
    this.bdReaderComment = bdReaderComment;
    this.bdReaderCommentMore = bdReaderCommentMore;
    this.bdReply = bdReply;
    this.bdReplyNum = bdReplyNum;
    this.bdReplyView = bdReplyView;
    this.bdReport = bdReport;
    this.bdSift = bdSift;
    this.bdTag = bdTag;
    this.bdUserHeader = bdUserHeader;
    this.bdVipTag = bdVipTag;
    this.bdVote1 = bdVote1;
    this.bdVote2 = bdVote2;
    this.bdVote3 = bdVote3;
    this.bdVote4 = bdVote4;
    this.bdVote5 = bdVote5;
    this.bdVoteUpcount = bdVoteUpcount;
    this.bdVoteUpcountImage = bdVoteUpcountImage;
    this.bdVoteView = bdVoteView;
    this.commentReply = commentReply;
    this.commentReplyMore = commentReplyMore;
    this.commentReplyMoreContent = commentReplyMoreContent;
    this.commentReplyView = commentReplyView;
    this.commentRootView = commentRootView;
    this.cslUserInfo = cslUserInfo;
    this.expandCollapse = expandCollapse;
    this.llCommentOperation = llCommentOperation;
    this.rlReaderComment = rlReaderComment;
  }

  /**
   * Returns the ConstraintLayout type rather than View, so callers can use ConstraintLayout
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderBookHotCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderBookHotCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the item root itself;
    // the parent only supplies layout params, and attaching, if requested, happens separately
    // below.
    View root = inflater.inflate(R.layout.reader_book_hot_comment_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree and throws if the layout lacks any required ID.
    return bind(root);
  }

  @NonNull
  public static ReaderBookHotCommentItemBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup, so on a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.bd_comment_line;
      ThemeImageView bdCommentLine = ViewBindings.findChildViewById(rootView, id);
      if (bdCommentLine == null) {
        break missingId;
      }

      id = R.id.bd_comment_time;
      ReaderThemeTextView bdCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (bdCommentTime == null) {
        break missingId;
      }

      id = R.id.bd_intro_gradual;
      View bdIntroGradual = ViewBindings.findChildViewById(rootView, id);
      if (bdIntroGradual == null) {
        break missingId;
      }

      id = R.id.bd_nickname;
      ReaderThemeTextView bdNickname = ViewBindings.findChildViewById(rootView, id);
      if (bdNickname == null) {
        break missingId;
      }

      id = R.id.bd_read_time;
      ReaderThemeTextView bdReadTime = ViewBindings.findChildViewById(rootView, id);
      if (bdReadTime == null) {
        break missingId;
      }

      id = R.id.bd_reader_comment;
      ReaderThemeTextView bdReaderComment = ViewBindings.findChildViewById(rootView, id);
      if (bdReaderComment == null) {
        break missingId;
      }

      id = R.id.bd_reader_comment_more;
      LinearLayout bdReaderCommentMore = ViewBindings.findChildViewById(rootView, id);
      if (bdReaderCommentMore == null) {
        break missingId;
      }

      id = R.id.bd_reply;
      ReaderThemeImageView bdReply = ViewBindings.findChildViewById(rootView, id);
      if (bdReply == null) {
        break missingId;
      }

      id = R.id.bd_reply_num;
      ReaderThemeTextView bdReplyNum = ViewBindings.findChildViewById(rootView, id);
      if (bdReplyNum == null) {
        break missingId;
      }

      id = R.id.bd_reply_view;
      LinearLayout bdReplyView = ViewBindings.findChildViewById(rootView, id);
      if (bdReplyView == null) {
        break missingId;
      }

      id = R.id.bd_report;
      ReaderThemeLinearLayout bdReport = ViewBindings.findChildViewById(rootView, id);
      if (bdReport == null) {
        break missingId;
      }

      id = R.id.bd_sift;
      ImageView bdSift = ViewBindings.findChildViewById(rootView, id);
      if (bdSift == null) {
        break missingId;
      }

      id = R.id.bd_tag;
      TextView bdTag = ViewBindings.findChildViewById(rootView, id);
      if (bdTag == null) {
        break missingId;
      }

      id = R.id.bd_user_header;
      CircleImageView bdUserHeader = ViewBindings.findChildViewById(rootView, id);
      if (bdUserHeader == null) {
        break missingId;
      }

      id = R.id.bd_vip_tag;
      ImageView bdVipTag = ViewBindings.findChildViewById(rootView, id);
      if (bdVipTag == null) {
        break missingId;
      }

      id = R.id.bd_vote_1;
      ReaderThemeImageView bdVote1 = ViewBindings.findChildViewById(rootView, id);
      if (bdVote1 == null) {
        break missingId;
      }

      id = R.id.bd_vote_2;
      ReaderThemeImageView bdVote2 = ViewBindings.findChildViewById(rootView, id);
      if (bdVote2 == null) {
        break missingId;
      }

      id = R.id.bd_vote_3;
      ReaderThemeImageView bdVote3 = ViewBindings.findChildViewById(rootView, id);
      if (bdVote3 == null) {
        break missingId;
      }

      id = R.id.bd_vote_4;
      ReaderThemeImageView bdVote4 = ViewBindings.findChildViewById(rootView, id);
      if (bdVote4 == null) {
        break missingId;
      }

      id = R.id.bd_vote_5;
      ReaderThemeImageView bdVote5 = ViewBindings.findChildViewById(rootView, id);
      if (bdVote5 == null) {
        break missingId;
      }

      id = R.id.bd_vote_upcount;
      TextView bdVoteUpcount = ViewBindings.findChildViewById(rootView, id);
      if (bdVoteUpcount == null) {
        break missingId;
      }

      id = R.id.bd_vote_upcount_image;
      ImageView bdVoteUpcountImage = ViewBindings.findChildViewById(rootView, id);
      if (bdVoteUpcountImage == null) {
        break missingId;
      }

      id = R.id.bd_vote_view;
      LinearLayout bdVoteView = ViewBindings.findChildViewById(rootView, id);
      if (bdVoteView == null) {
        break missingId;
      }

      id = R.id.comment_reply;
      ReaderThemeTextView commentReply = ViewBindings.findChildViewById(rootView, id);
      if (commentReply == null) {
        break missingId;
      }

      id = R.id.comment_reply_more;
      ReaderThemeLinearLayout commentReplyMore = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyMore == null) {
        break missingId;
      }

      id = R.id.comment_reply_more_content;
      ReaderThemeTextView commentReplyMoreContent = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyMoreContent == null) {
        break missingId;
      }

      id = R.id.comment_reply_view;
      ReaderThemeLinearLayout commentReplyView = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout; because it runs
      // before cslUserInfo is looked up, a wrong root type fails here even when later IDs would
      // also be absent.
      ConstraintLayout commentRootView = (ConstraintLayout) rootView;

      id = R.id.csl_user_info;
      ConstraintLayout cslUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (cslUserInfo == null) {
        break missingId;
      }

      // The only lookup here whose ID comes from the libmars module's R class instead of
      // com.lordarex.mibook.R, so the ID must exist in that module's resources.
      id = com.lordarex.libmars.R.id.expand_collapse;
      ReaderThemeImageView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.ll_comment_operation;
      LinearLayout llCommentOperation = ViewBindings.findChildViewById(rootView, id);
      if (llCommentOperation == null) {
        break missingId;
      }

      id = R.id.rl_reader_comment;
      RelativeLayout rlReaderComment = ViewBindings.findChildViewById(rootView, id);
      if (rlReaderComment == null) {
        break missingId;
      }

      return new ReaderBookHotCommentItemBinding((ConstraintLayout) rootView, bdCommentLine,
          bdCommentTime, bdIntroGradual, bdNickname, bdReadTime, bdReaderComment,
          bdReaderCommentMore, bdReply, bdReplyNum, bdReplyView, bdReport, bdSift, bdTag,
          bdUserHeader, bdVipTag, bdVote1, bdVote2, bdVote3, bdVote4, bdVote5, bdVoteUpcount,
          bdVoteUpcountImage, bdVoteView, commentReply, commentReplyMore, commentReplyMoreContent,
          commentReplyView, commentRootView, cslUserInfo, expandCollapse, llCommentOperation,
          rlReaderComment);
    }
    // Example: if bd_vote_3 is absent while bd_vote_1 and bd_vote_2 are present, the block breaks
    // with id equal to R.id.bd_vote_3, the remaining lookups never run, and getResourceName
    // supplies that ID's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The constructor never runs on this path, so a failed bind yields an exception rather than a
    // binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

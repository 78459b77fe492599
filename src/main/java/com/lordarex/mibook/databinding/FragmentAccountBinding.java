/*
 * Maps the views of the fragment_account layout onto typed fields, so callers can reach each one
 * without their own findViewById calls. Both inflate overloads inflate R.layout.fragment_account
 * and pass the result to bind. bind is the only caller of the private constructor, and it can also
 * be used on a view tree inflated elsewhere. bind looks up 63 ids under the root one at a time. It
 * either builds a binding that holds all of them or throws, naming the first id it could not find.
 * A finished binding never changes: every field is final, and each was checked to be non-null
 * before the constructor ran.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lordarex.libmars.widget.CountUpTextView;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.widget.ExpLevelLabel;
import com.lordarex.mibook.ui.AlphaThemeImageView;
import com.lordarex.mibook.ui.MyGridView;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeRelativeLayout;
import com.lordarex.theme.widgets.ThemeTextView;

/**
 * Implements ViewBinding, whose only requirement is getRoot. Every other view is reached through
 * the public final fields. There are no setters, so binding a different view tree means calling
 * bind or inflate again and getting a new instance.
 */
public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object that was passed to bind,
   * narrowed by the cast there to ThemeRelativeLayout.
   */
  @NonNull
  private final ThemeRelativeLayout rootView;

  /**
   * The declared type of this field and of every field below must match the class of the view with
   * that id in the layout. bind assigns each lookup result straight to a variable of this type, so
   * a mismatch fails there with ClassCastException rather than when the field is used.
   */
  @NonNull
  public final MyGridView accountActivities;

  @NonNull
  public final ThemeLinearLayout accountActivitiesView;

  @NonNull
  public final ThemeLinearLayout accountAdTest;

  @NonNull
  public final ThemeImageView accountAdTestLine;

  /**
   * This id is written accountAdUnion, as is accountAdUnionLine, while most ids here use
   * snake_case. The field names stay the same either way, but the R.id references in bind follow
   * the layout's spelling exactly.
   */
  @NonNull
  public final ThemeLinearLayout accountAdUnion;

  @NonNull
  public final ThemeImageView accountAdUnionLine;

  @NonNull
  public final ThemeLinearLayout accountCheckUpdate;

  @NonNull
  public final ThemeLinearLayout accountClearCache;

  @NonNull
  public final ExpLevelLabel accountExpLevel;

  @NonNull
  public final AppCompatImageView accountFavoriteIcon;

  @NonNull
  public final ThemeLinearLayout accountFeedback;

  @NonNull
  public final ThemeLinearLayout accountFunctionTest;

  @NonNull
  public final ThemeImageView accountFunctionTestLine;

  @NonNull
  public final ThemeLinearLayout accountFunctionView;

  @NonNull
  public final RelativeLayout accountGenderGuide;

  @NonNull
  public final ThemeLinearLayout accountGromoreWeight;

  @NonNull
  public final ThemeLinearLayout accountIncomeView;

  @NonNull
  public final ThemeLinearLayout accountMessageCenter;

  @NonNull
  public final ThemeLinearLayout accountMyComment;

  @NonNull
  public final ThemeImageView accountMyCommentLine;

  @NonNull
  public final ThemeLinearLayout accountMyLevel;

  @NonNull
  public final ThemeImageView accountNightMode;

  @NonNull
  public final RelativeLayout accountReadingRecord;

  @NonNull
  public final AppCompatImageView accountRecordIcon;

  @NonNull
  public final ThemeImageView accountSetting;

  @NonNull
  public final ThemeLinearLayout accountTestMode;

  @NonNull
  public final ThemeImageView accountTestModeLine;

  /**
   * Unlike most image fields here, this one is a plain ImageView rather than a Theme or AppCompat
   * subclass. Only ImageView methods are available on it without a cast.
   */
  @NonNull
  public final ImageView accountUpgradeTip;

  @NonNull
  public final AppCompatImageView accountVipBg;

  @NonNull
  public final ThemeTextView accountVipButton;

  @NonNull
  public final ThemeTextView accountVipDesc;

  @NonNull
  public final AppCompatImageView accountVipTag;

  @NonNull
  public final ThemeTextView accountVipTitle;

  @NonNull
  public final RelativeLayout accountVipView;

  @NonNull
  public final RelativeLayout accountWechatCustomer;

  @NonNull
  public final AppCompatImageView accountWechatCustomerIcon;

  @NonNull
  public final LinearLayout actionbarRootView;

  @NonNull
  public final ThemeTextView actionbarTitle;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * Held separately from rootView because the lookups in bind only search below the root. The
   * coordinator is therefore a descendant and never the root object itself.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout cslUserInfo;

  /**
   * Not the same view as accountGromoreWeight. That field comes from id account_gromore_weight and
   * is a ThemeLinearLayout, while this one comes from gromore_weight and is a ThemeTextView.
   */
  @NonNull
  public final ThemeTextView gromoreWeight;

  @NonNull
  public final AlphaThemeImageView ivAccountTopBg;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llSetting;

  /**
   * Despite its ll prefix, this field is an ImageView, not a LinearLayout. Code that treats it as
   * a container will not compile without a cast, and the cast would fail at runtime.
   */
  @NonNull
  public final ImageView llUserId;

  @NonNull
  public final LinearLayout llUserIdView;

  @NonNull
  public final LinearLayout llUserName;

  /**
   * Each of the three CountUpTextView fields has a LinearLayout field with the same name plus
   * View. The two in each pair come from separate lookups, so neither reference is obtained from
   * the other.
   */
  @NonNull
  public final CountUpTextView mcCommission;

  @NonNull
  public final LinearLayout mcCommissionView;

  @NonNull
  public final CountUpTextView mcDuration;

  @NonNull
  public final LinearLayout mcDurationView;

  @NonNull
  public final CountUpTextView mcMoney;

  @NonNull
  public final LinearLayout mcMoneyView;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RelativeLayout rlUserId;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Despite its tv prefix, this field is a ThemeLinearLayout, not a text view, so TextView methods
   * such as setText are not available on it.
   */
  @NonNull
  public final ThemeLinearLayout tvBindWechat;

  @NonNull
  public final ThemeTextView tvUserId;

  @NonNull
  public final ThemeTextView tvUserLoginTips;

  @NonNull
  public final ThemeTextView tvUserNickname;

  /**
   * Stores the arguments by position with no checks of its own; bind has already rejected nulls.
   * With 64 parameters, many of the same type (ThemeLinearLayout appears repeatedly), swapping two
   * neighbouring arguments in bind would still compile but wire a field to the wrong view. The
   * argument order in bind must follow this parameter list exactly.
   */
  private FragmentAccountBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull MyGridView accountActivities, @NonNull ThemeLinearLayout accountActivitiesView,
      @NonNull ThemeLinearLayout accountAdTest, @NonNull ThemeImageView accountAdTestLine,
      @NonNull ThemeLinearLayout accountAdUnion, @NonNull ThemeImageView accountAdUnionLine,
      @NonNull ThemeLinearLayout accountCheckUpdate, @NonNull ThemeLinearLayout accountClearCache,
      @NonNull ExpLevelLabel accountExpLevel, @NonNull AppCompatImageView accountFavoriteIcon,
      @NonNull ThemeLinearLayout accountFeedback, @NonNull ThemeLinearLayout accountFunctionTest,
      @NonNull ThemeImageView accountFunctionTestLine,
      @NonNull ThemeLinearLayout accountFunctionView,
      @NonNull RelativeLayout accountGenderGuide,
      @NonNull ThemeLinearLayout accountGromoreWeight,
      @NonNull ThemeLinearLayout accountIncomeView,
      @NonNull ThemeLinearLayout accountMessageCenter,
      @NonNull ThemeLinearLayout accountMyComment, @NonNull ThemeImageView accountMyCommentLine,
      @NonNull ThemeLinearLayout accountMyLevel, @NonNull ThemeImageView accountNightMode,
      @NonNull RelativeLayout accountReadingRecord, @NonNull AppCompatImageView accountRecordIcon,
      @NonNull ThemeImageView accountSetting, @NonNull ThemeLinearLayout accountTestMode,
      @NonNull ThemeImageView accountTestModeLine, @NonNull ImageView accountUpgradeTip,
      @NonNull AppCompatImageView accountVipBg, @NonNull ThemeTextView accountVipButton,
      @NonNull ThemeTextView accountVipDesc, @NonNull AppCompatImageView accountVipTag,
      @NonNull ThemeTextView accountVipTitle, @NonNull RelativeLayout accountVipView,
      @NonNull RelativeLayout accountWechatCustomer,
      @NonNull AppCompatImageView accountWechatCustomerIcon,
      @NonNull LinearLayout actionbarRootView, @NonNull ThemeTextView actionbarTitle,
      @NonNull AppBarLayout appbarLayout, @NonNull CoordinatorLayout coordinator,
      @NonNull ConstraintLayout cslUserInfo, @NonNull ThemeTextView gromoreWeight,
      @NonNull AlphaThemeImageView ivAccountTopBg, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivVip, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llSetting, @NonNull ImageView llUserId,
      @NonNull LinearLayout llUserIdView, @NonNull LinearLayout llUserName,
      @NonNull CountUpTextView mcCommission, @NonNull LinearLayout mcCommissionView,
      @NonNull CountUpTextView mcDuration, @NonNull LinearLayout mcDurationView,
      @NonNull CountUpTextView mcMoney, @NonNull LinearLayout mcMoneyView,
      @NonNull NestedScrollView nsvContent, @NonNull RelativeLayout rlUserId,
      @NonNull Toolbar toolbar, @NonNull ThemeLinearLayout tvBindWechat,
      @NonNull ThemeTextView tvUserId, @NonNull ThemeTextView tvUserLoginTips,
      @NonNull ThemeTextView tvUserNickname) {
    // Plain reference assignments, with no copies made. The binding points at the live views, and
    // as long as the binding object is reachable, the whole inflated tree stays reachable too.
    this.rootView = rootView;
    this.accountActivities = accountActivities;
    this.accountActivitiesView = accountActivitiesView;
    this.accountAdTest = accountAdTest;
    this.accountAdTestLine = accountAdTestLine;
    this.accountAdUnion = accountAdUnion;
    this.accountAdUnionLine = accountAdUnionLine;
    this.accountCheckUpdate = accountCheckUpdate;
    this.accountClearCache = accountClearCache;
    this.accountExpLevel = accountExpLevel;
    this.accountFavoriteIcon = accountFavoriteIcon;
    this.accountFeedback = accountFeedback;
    this.accountFunctionTest = accountFunctionTest;
    this.accountFunctionTestLine = accountFunctionTestLine;
    this.accountFunctionView = accountFunctionView;
    this.accountGenderGuide = accountGenderGuide;
    this.accountGromoreWeight = accountGromoreWeight;
    this.accountIncomeView = accountIncomeView;
    this.accountMessageCenter = accountMessageCenter;
    this.accountMyComment = accountMyComment;
    this.accountMyCommentLine = accountMyCommentLine;
    this.accountMyLevel = accountMyLevel;
    this.accountNightMode = accountNightMode;
    this.accountReadingRecord = accountReadingRecord;
    this.accountRecordIcon = accountRecordIcon;
    this.accountSetting = accountSetting;
    this.accountTestMode = accountTestMode;
    this.accountTestModeLine = accountTestModeLine;
    this.accountUpgradeTip = accountUpgradeTip;
    this.accountVipBg = accountVipBg;
    this.accountVipButton = accountVipButton;
    this.accountVipDesc = accountVipDesc;
    this.accountVipTag = accountVipTag;
    this.accountVipTitle = accountVipTitle;
    this.accountVipView = accountVipView;
    this.accountWechatCustomer = accountWechatCustomer;
    this.accountWechatCustomerIcon = accountWechatCustomerIcon;
    this.actionbarRootView = actionbarRootView;
    this.actionbarTitle = actionbarTitle;
    this.appbarLayout = appbarLayout;
    this.coordinator = coordinator;
    this.cslUserInfo = cslUserInfo;
    this.gromoreWeight = gromoreWeight;
    this.ivAccountTopBg = ivAccountTopBg;
    this.ivAvatar = ivAvatar;
    this.ivVip = ivVip;
    this.llHeader = llHeader;
    this.llSetting = llSetting;
    this.llUserId = llUserId;
    this.llUserIdView = llUserIdView;
    this.llUserName = llUserName;
    this.mcCommission = mcCommission;
    this.mcCommissionView = mcCommissionView;
    this.mcDuration = mcDuration;
    this.mcDurationView = mcDurationView;
    this.mcMoney = mcMoney;
    this.mcMoneyView = mcMoneyView;
    this.nsvContent = nsvContent;
    this.rlUserId = rlUserId;
    this.toolbar = toolbar;
    this.tvBindWechat = tvBindWechat;
    this.tvUserId = tvUserId;
    this.tvUserLoginTips = tvUserLoginTips;
    this.tvUserNickname = tvUserNickname;
  }

  /**
   * Narrows ViewBinding's View return type to ThemeRelativeLayout, so callers can use that class's
   * methods without a cast.
   */
  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    // Returns the same instance on every call, so it is the view to hand to a parent or return
    // from a fragment's view creation.
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment. Because no parent is given,
   * LayoutInflater does not turn the root's layout_width and layout_height attributes into
   * LayoutParams. The caller must supply params when adding the root to a container.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the three-argument overload never
    // reaches its addView branch from here.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it supplies LayoutParams for the new root, even if attachToParent is
   * false. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach. LayoutInflater.inflate returns the
    // parent, not the new root, when it attaches, and bind needs the inflated root itself.
    // Attaching is done explicitly on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException
    // before any binding is created.
    if (attachToParent) {
      // Adds the root as the last child of parent, using the LayoutParams created during
      // inflation.
      parent.addView(root);
    }
    // Any view missing from the inflated layout makes bind throw here, so inflate either returns a
    // complete binding or none at all.
    return bind(root);
  }

  /**
   * Builds a binding over a view tree that already exists. rootView must be a ThemeRelativeLayout,
   * and every one of the 63 ids must be found somewhere beneath it. Lookups go through
   * ViewBindings.findChildViewById, which searches the root's children and their descendants. It
   * returns null when no view carries the id and never matches the root itself.
   */
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it is still in scope after a break. It always holds
    // the id of the last lookup attempted, which is the missing one when control reaches the
    // throw.
    int id;
    // A labelled block used as an early exit. Each failed lookup breaks out to the error code
    // below, skipping every remaining lookup and the constructor call. The label and the String
    // variable declared later share the name missingId; Java keeps labels and variables in
    // separate namespaces, so they do not clash.
    missingId: {
      // Lookups run in the order of the field names, and the first null stops the run. Worked
      // example: if account_activities is found but account_activities_view is not, id holds
      // R.id.account_activities_view at the break. The error then names that id, even if later ids
      // such as account_ad_test are also missing. Fixing one missing id can therefore reveal the
      // next on the following run.
      id = R.id.account_activities;
      // findChildViewById is generic, and the result is cast to the declared type at this
      // assignment. A view of the wrong class throws ClassCastException here instead of reaching
      // the null check.
      MyGridView accountActivities = ViewBindings.findChildViewById(rootView, id);
      if (accountActivities == null) {
        break missingId;
      }

      id = R.id.account_activities_view;
      ThemeLinearLayout accountActivitiesView = ViewBindings.findChildViewById(rootView, id);
      if (accountActivitiesView == null) {
        break missingId;
      }

      id = R.id.account_ad_test;
      ThemeLinearLayout accountAdTest = ViewBindings.findChildViewById(rootView, id);
      if (accountAdTest == null) {
        break missingId;
      }

      id = R.id.account_ad_test_line;
      ThemeImageView accountAdTestLine = ViewBindings.findChildViewById(rootView, id);
      if (accountAdTestLine == null) {
        break missingId;
      }

      // One of the two lookups that use the camelCase id spelling; a field name alone does not
      // tell you how its id is written in R.
      id = R.id.accountAdUnion;
      ThemeLinearLayout accountAdUnion = ViewBindings.findChildViewById(rootView, id);
      if (accountAdUnion == null) {
        break missingId;
      }

      id = R.id.accountAdUnionLine;
      ThemeImageView accountAdUnionLine = ViewBindings.findChildViewById(rootView, id);
      if (accountAdUnionLine == null) {
        break missingId;
      }

      id = R.id.account_check_update;
      ThemeLinearLayout accountCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckUpdate == null) {
        break missingId;
      }

      id = R.id.account_clear_cache;
      ThemeLinearLayout accountClearCache = ViewBindings.findChildViewById(rootView, id);
      if (accountClearCache == null) {
        break missingId;
      }

      id = R.id.account_exp_level;
      ExpLevelLabel accountExpLevel = ViewBindings.findChildViewById(rootView, id);
      if (accountExpLevel == null) {
        break missingId;
      }

      id = R.id.account_favorite_icon;
      AppCompatImageView accountFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountFavoriteIcon == null) {
        break missingId;
      }

      id = R.id.account_feedback;
      ThemeLinearLayout accountFeedback = ViewBindings.findChildViewById(rootView, id);
      if (accountFeedback == null) {
        break missingId;
      }

      id = R.id.account_function_test;
      ThemeLinearLayout accountFunctionTest = ViewBindings.findChildViewById(rootView, id);
      if (accountFunctionTest == null) {
        break missingId;
      }

      id = R.id.account_function_test_line;
      ThemeImageView accountFunctionTestLine = ViewBindings.findChildViewById(rootView, id);
      if (accountFunctionTestLine == null) {
        break missingId;
      }

      id = R.id.account_function_view;
      ThemeLinearLayout accountFunctionView = ViewBindings.findChildViewById(rootView, id);
      if (accountFunctionView == null) {
        break missingId;
      }

      id = R.id.account_gender_guide;
      RelativeLayout accountGenderGuide = ViewBindings.findChildViewById(rootView, id);
      if (accountGenderGuide == null) {
        break missingId;
      }

      id = R.id.account_gromore_weight;
      ThemeLinearLayout accountGromoreWeight = ViewBindings.findChildViewById(rootView, id);
      if (accountGromoreWeight == null) {
        break missingId;
      }

      id = R.id.account_income_view;
      ThemeLinearLayout accountIncomeView = ViewBindings.findChildViewById(rootView, id);
      if (accountIncomeView == null) {
        break missingId;
      }

      id = R.id.account_message_center;
      ThemeLinearLayout accountMessageCenter = ViewBindings.findChildViewById(rootView, id);
      if (accountMessageCenter == null) {
        break missingId;
      }

      id = R.id.account_my_comment;
      ThemeLinearLayout accountMyComment = ViewBindings.findChildViewById(rootView, id);
      if (accountMyComment == null) {
        break missingId;
      }

      id = R.id.account_my_comment_line;
      ThemeImageView accountMyCommentLine = ViewBindings.findChildViewById(rootView, id);
      if (accountMyCommentLine == null) {
        break missingId;
      }

      id = R.id.account_my_level;
      ThemeLinearLayout accountMyLevel = ViewBindings.findChildViewById(rootView, id);
      if (accountMyLevel == null) {
        break missingId;
      }

      id = R.id.account_night_mode;
      ThemeImageView accountNightMode = ViewBindings.findChildViewById(rootView, id);
      if (accountNightMode == null) {
        break missingId;
      }

      id = R.id.account_reading_record;
      RelativeLayout accountReadingRecord = ViewBindings.findChildViewById(rootView, id);
      if (accountReadingRecord == null) {
        break missingId;
      }

      id = R.id.account_record_icon;
      AppCompatImageView accountRecordIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountRecordIcon == null) {
        break missingId;
      }

      id = R.id.account_setting;
      ThemeImageView accountSetting = ViewBindings.findChildViewById(rootView, id);
      if (accountSetting == null) {
        break missingId;
      }

      id = R.id.account_test_mode;
      ThemeLinearLayout accountTestMode = ViewBindings.findChildViewById(rootView, id);
      if (accountTestMode == null) {
        break missingId;
      }

      id = R.id.account_test_mode_line;
      ThemeImageView accountTestModeLine = ViewBindings.findChildViewById(rootView, id);
      if (accountTestModeLine == null) {
        break missingId;
      }

      id = R.id.account_upgrade_tip;
      ImageView accountUpgradeTip = ViewBindings.findChildViewById(rootView, id);
      if (accountUpgradeTip == null) {
        break missingId;
      }

      id = R.id.account_vip_bg;
      AppCompatImageView accountVipBg = ViewBindings.findChildViewById(rootView, id);
      if (accountVipBg == null) {
        break missingId;
      }

      id = R.id.account_vip_button;
      ThemeTextView accountVipButton = ViewBindings.findChildViewById(rootView, id);
      if (accountVipButton == null) {
        break missingId;
      }

      id = R.id.account_vip_desc;
      ThemeTextView accountVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (accountVipDesc == null) {
        break missingId;
      }

      id = R.id.account_vip_tag;
      AppCompatImageView accountVipTag = ViewBindings.findChildViewById(rootView, id);
      if (accountVipTag == null) {
        break missingId;
      }

      id = R.id.account_vip_title;
      ThemeTextView accountVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountVipTitle == null) {
        break missingId;
      }

      id = R.id.account_vip_view;
      RelativeLayout accountVipView = ViewBindings.findChildViewById(rootView, id);
      if (accountVipView == null) {
        break missingId;
      }

      id = R.id.account_wechat_customer;
      RelativeLayout accountWechatCustomer = ViewBindings.findChildViewById(rootView, id);
      if (accountWechatCustomer == null) {
        break missingId;
      }

      id = R.id.account_wechat_customer_icon;
      AppCompatImageView accountWechatCustomerIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountWechatCustomerIcon == null) {
        break missingId;
      }

      id = R.id.actionbar_root_view;
      LinearLayout actionbarRootView = ViewBindings.findChildViewById(rootView, id);
      if (actionbarRootView == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      ThemeTextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      // Searched like every other id. If the layout ever gave the root itself this id, the lookup
      // would not match the root and bind would report the id as missing.
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.csl_user_info;
      ConstraintLayout cslUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (cslUserInfo == null) {
        break missingId;
      }

      id = R.id.gromore_weight;
      ThemeTextView gromoreWeight = ViewBindings.findChildViewById(rootView, id);
      if (gromoreWeight == null) {
        break missingId;
      }

      id = R.id.iv_account_top_bg;
      AlphaThemeImageView ivAccountTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountTopBg == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      // The lookup is typed ImageView to match the field, whatever the ll prefix suggests.
      id = R.id.ll_user_id;
      ImageView llUserId = ViewBindings.findChildViewById(rootView, id);
      if (llUserId == null) {
        break missingId;
      }

      id = R.id.ll_user_id_view;
      LinearLayout llUserIdView = ViewBindings.findChildViewById(rootView, id);
      if (llUserIdView == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayout llUserName = ViewBindings.findChildViewById(rootView, id);
      if (llUserName == null) {
        break missingId;
      }

      id = R.id.mc_commission;
      CountUpTextView mcCommission = ViewBindings.findChildViewById(rootView, id);
      if (mcCommission == null) {
        break missingId;
      }

      id = R.id.mc_commission_view;
      LinearLayout mcCommissionView = ViewBindings.findChildViewById(rootView, id);
      if (mcCommissionView == null) {
        break missingId;
      }

      id = R.id.mc_duration;
      CountUpTextView mcDuration = ViewBindings.findChildViewById(rootView, id);
      if (mcDuration == null) {
        break missingId;
      }

      id = R.id.mc_duration_view;
      LinearLayout mcDurationView = ViewBindings.findChildViewById(rootView, id);
      if (mcDurationView == null) {
        break missingId;
      }

      id = R.id.mc_money;
      CountUpTextView mcMoney = ViewBindings.findChildViewById(rootView, id);
      if (mcMoney == null) {
        break missingId;
      }

      id = R.id.mc_money_view;
      LinearLayout mcMoneyView = ViewBindings.findChildViewById(rootView, id);
      if (mcMoneyView == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rl_user_id;
      RelativeLayout rlUserId = ViewBindings.findChildViewById(rootView, id);
      if (rlUserId == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Typed ThemeLinearLayout to match the field. Changing the view's class in the layout
      // without changing this line fails with ClassCastException at this assignment.
      id = R.id.tv_bind_wechat;
      ThemeLinearLayout tvBindWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvBindWechat == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      ThemeTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_login_tips;
      ThemeTextView tvUserLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLoginTips == null) {
        break missingId;
      }

      // Last of the 63 lookups. Reaching the return below means every local holds a non-null view
      // of its declared type.
      id = R.id.tv_user_nickname;
      ThemeTextView tvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickname == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups succeed. A tree with every id present
      // but a root of another class fails with ClassCastException here rather than with the
      // missing-id error. Arguments are listed in the constructor's parameter order.
      return new FragmentAccountBinding((ThemeRelativeLayout) rootView, accountActivities,
          accountActivitiesView, accountAdTest, accountAdTestLine, accountAdUnion,
          accountAdUnionLine, accountCheckUpdate, accountClearCache, accountExpLevel,
          accountFavoriteIcon, accountFeedback, accountFunctionTest, accountFunctionTestLine,
          accountFunctionView, accountGenderGuide, accountGromoreWeight, accountIncomeView,
          accountMessageCenter, accountMyComment, accountMyCommentLine, accountMyLevel,
          accountNightMode, accountReadingRecord, accountRecordIcon, accountSetting,
          accountTestMode, accountTestModeLine, accountUpgradeTip, accountVipBg, accountVipButton,
          accountVipDesc, accountVipTag, accountVipTitle, accountVipView, accountWechatCustomer,
          accountWechatCustomerIcon, actionbarRootView, actionbarTitle, appbarLayout, coordinator,
          cslUserInfo, gromoreWeight, ivAccountTopBg, ivAvatar, ivVip, llHeader, llSetting, llUserId,
          llUserIdView, llUserName, mcCommission, mcCommissionView, mcDuration, mcDurationView,
          mcMoney, mcMoneyView, nsvContent, rlUserId, toolbar, tvBindWechat, tvUserId, tvUserLoginTips,
          tvUserNickname);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    // Resources.getResourceName turns the integer id into its full name in package:type/entry
    // form. For example, R.id.account_vip_tag would give a name ending in :id/account_vip_tag,
    // which is more useful than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with a readable message rather than a custom type. Callers that catch
    // it should not expect any of the views to have been bound, because no binding object exists
    // at this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

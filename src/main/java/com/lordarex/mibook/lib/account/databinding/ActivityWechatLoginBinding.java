/*
 * Holds the views of the activity_wechat_login layout in typed final fields. inflate creates the
 * layout and hands its root to bind. bind looks up eight children by id in a fixed order and
 * throws on the first one that is absent, so every field of a returned binding is non-null. The
 * root must be a ThemeRelativeLayout, and it is kept both as rootView and as 容器LoginPage.
 */
package com.lordarex.mibook.lib.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeRelativeLayout;
import com.lordarex.theme.widgets.ThemeTextView;
import com.lordarex.mibook.lib.account.R;

public final class ActivityWechatLoginBinding implements ViewBinding {
    /**
     * The root view of the layout; bind stores this same instance in 容器LoginPage as well.
     */
    @NonNull
    public final ThemeRelativeLayout rootView;

    @NonNull
    public final ThemeTextView bindHint;

    @NonNull
    public final ImageView intimateIcon;

    @NonNull
    public final TextView loadingHint;

    @NonNull
    public final LinearLayout loginLoading;

    /**
     * Declared as ThemeTextView here, while the phone login binding declares privacyLink and
     * userPrivacy as TextView.
     */
    @NonNull
    public final ThemeTextView privacyLink;

    @NonNull
    public final ThemeTextView userPrivacy;

    @NonNull
    public final ThemeImageView wechatLoginPhone;

    @NonNull
    public final ThemeTextView wechatLoginSlogon;

    @NonNull
    public final ThemeRelativeLayout 容器LoginPage;

    /**
     * Stores the given views as they are, with no checks; bind is the caller that ensures none of
     * them is null.
     */
    public ActivityWechatLoginBinding(@NonNull ThemeRelativeLayout rootView,
            @NonNull ThemeTextView bindHint, @NonNull ImageView intimateIcon,
            @NonNull TextView loadingHint, @NonNull LinearLayout loginLoading,
            @NonNull ThemeTextView privacyLink, @NonNull ThemeTextView userPrivacy,
            @NonNull ThemeImageView wechatLoginPhone, @NonNull ThemeTextView wechatLoginSlogon,
            @NonNull ThemeRelativeLayout 容器LoginPage) {
        this.rootView = rootView;
        this.bindHint = bindHint;
        this.intimateIcon = intimateIcon;
        this.loadingHint = loadingHint;
        this.loginLoading = loginLoading;
        this.privacyLink = privacyLink;
        this.userPrivacy = userPrivacy;
        this.wechatLoginPhone = wechatLoginPhone;
        this.wechatLoginSlogon = wechatLoginSlogon;
        this.容器LoginPage = 容器LoginPage;
    }

    @Override
    @NonNull
    public ThemeRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params and stays detached.
     */
    @NonNull
    public static ActivityWechatLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWechatLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false leaves
        // attachment to the step below.
        View root = inflater.inflate(R.layout.activity_wechat_login, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout that lacks any of the eight required ids fails here with the error thrown by
        // bind.
        return bind(root);
    }

    @NonNull
    public static ActivityWechatLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup breaks out of this block, past the return, to the error code; id keeps
        // the id tried last, so the message names the first view found missing.
        missingId: {
            id = R.id.bind_hint;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when no view has the id.
            ThemeTextView bindHint = ViewBindings.findChildViewById(rootView, id);
            if (bindHint == null) {
                break missingId;
            }

            id = R.id.intimate_icon;
            ImageView intimateIcon = ViewBindings.findChildViewById(rootView, id);
            if (intimateIcon == null) {
                break missingId;
            }

            id = R.id.loading_hint;
            TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
            if (loadingHint == null) {
                break missingId;
            }

            id = R.id.login_loading;
            LinearLayout loginLoading = ViewBindings.findChildViewById(rootView, id);
            if (loginLoading == null) {
                break missingId;
            }

            id = R.id.privacy_link;
            ThemeTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyLink == null) {
                break missingId;
            }

            id = R.id.user_privacy;
            ThemeTextView userPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (userPrivacy == null) {
                break missingId;
            }

            id = R.id.wechat_login_phone;
            ThemeImageView wechatLoginPhone = ViewBindings.findChildViewById(rootView, id);
            if (wechatLoginPhone == null) {
                break missingId;
            }

            id = R.id.wechat_login_slogon;
            ThemeTextView wechatLoginSlogon = ViewBindings.findChildViewById(rootView, id);
            if (wechatLoginSlogon == null) {
                break missingId;
            }

            // Taken from the root, not looked up, and only once all eight lookups have succeeded;
            // a root of another type throws ClassCastException here, not the missing-view error.
            ThemeRelativeLayout 容器LoginPage = (ThemeRelativeLayout) rootView;

            return new ActivityWechatLoginBinding((ThemeRelativeLayout) rootView, bindHint,
                intimateIcon, loadingHint, loginLoading, privacyLink, userPrivacy,
                wechatLoginPhone, wechatLoginSlogon, 容器LoginPage);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name, so a missing wechat_login_phone, for example, gives a message ending in
        // id/wechat_login_phone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

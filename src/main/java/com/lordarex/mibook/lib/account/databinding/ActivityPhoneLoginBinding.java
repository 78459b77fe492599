/*
 * Holds the views of the activity_phone_login layout in typed final fields so callers reach them
 * without repeated lookups. A binding comes either from inflate, which creates the layout and
 * hands its root to bind, or from bind on a root that is already inflated. bind looks up each
 * required child by id in a fixed order and throws on the first one that is absent. So every field
 * of a returned binding is non-null except qqLoginView. The root must be a ThemeRelativeLayout,
 * and it is stored twice, as rootView and as 容器LoginPage.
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

import com.lordarex.libmars.ui.theme.ThemeEditText;
import com.lordarex.theme.widgets.ThemeRelativeLayout;
import com.lordarex.theme.widgets.ThemeTextView;
import com.lordarex.mibook.lib.account.R;

public final class ActivityPhoneLoginBinding implements ViewBinding {
    /**
     * The root view of the layout; bind stores this same instance in 容器LoginPage as well.
     */
    @NonNull
    public final ThemeRelativeLayout rootView;

    @NonNull
    public final LinearLayout accountLoginIntimate;

    @NonNull
    public final ThemeTextView bindHint;

    @NonNull
    public final ImageView intimateIcon;

    @NonNull
    public final TextView loadingHint;

    @NonNull
    public final LinearLayout loginLoading;

    @NonNull
    public final ThemeEditText loginPasswordEdit;

    @NonNull
    public final ThemeEditText loginPhoneEdit;

    @NonNull
    public final ThemeRelativeLayout 容器LoginPage;

    @NonNull
    public final ThemeTextView phoneTitle;

    @NonNull
    public final TextView privacyLink;

    /**
     * Nullable because bind makes no check for qq_login_view: when the layout lacks it this field
     * is null, so callers must test it before use.
     */
    @Nullable
    public final LinearLayout qqLoginView;

    @NonNull
    public final ThemeTextView requestPhoneCodeText;

    @NonNull
    public final TextView userPrivacy;

    /**
     * Stores the given views as they are, with no checks; bind is the caller that ensures the
     * non-null ones, and a direct caller takes on that duty.
     */
    public ActivityPhoneLoginBinding(@NonNull ThemeRelativeLayout rootView,
            @NonNull LinearLayout accountLoginIntimate, @NonNull ThemeTextView bindHint,
            @NonNull ImageView intimateIcon, @NonNull TextView loadingHint,
            @NonNull LinearLayout loginLoading, @NonNull ThemeEditText loginPasswordEdit,
            @NonNull ThemeEditText loginPhoneEdit,
            @NonNull ThemeRelativeLayout 容器LoginPage, @NonNull ThemeTextView phoneTitle,
            @NonNull TextView privacyLink, @Nullable LinearLayout qqLoginView,
            @NonNull ThemeTextView requestPhoneCodeText, @NonNull TextView userPrivacy) {
        this.rootView = rootView;
        this.accountLoginIntimate = accountLoginIntimate;
        this.bindHint = bindHint;
        this.intimateIcon = intimateIcon;
        this.loadingHint = loadingHint;
        this.loginLoading = loginLoading;
        this.loginPasswordEdit = loginPasswordEdit;
        this.loginPhoneEdit = loginPhoneEdit;
        this.容器LoginPage = 容器LoginPage;
        this.phoneTitle = phoneTitle;
        this.privacyLink = privacyLink;
        this.qqLoginView = qqLoginView;
        this.requestPhoneCodeText = requestPhoneCodeText;
        this.userPrivacy = userPrivacy;
    }

    @Override
    @NonNull
    public ThemeRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    @NonNull
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false keeps it
        // detached so the code below decides on attachment.
        View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
        // attachToParent true requires a non-null parent; addView puts the root after the parent's
        // existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout that lacks a required id fails here with the error thrown by bind.
        return bind(root);
    }

    @NonNull
    public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup breaks out of this block, past the return, to the shared error code;
        // id always holds the id tried last, which is the one the error names.
        missingId: {
            id = R.id.account_login_intimate;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when none has the id.
            LinearLayout accountLoginIntimate = ViewBindings.findChildViewById(rootView, id);
            if (accountLoginIntimate == null) {
                break missingId;
            }

            id = R.id.bind_hint;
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

            id = R.id.login_password_edit;
            ThemeEditText loginPasswordEdit = ViewBindings.findChildViewById(rootView, id);
            if (loginPasswordEdit == null) {
                break missingId;
            }

            id = R.id.login_phone_edit;
            ThemeEditText loginPhoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (loginPhoneEdit == null) {
                break missingId;
            }

            // The root itself serves as this field, so no lookup is made; a root of another type
            // throws ClassCastException here, after the seven lookups above have succeeded.
            ThemeRelativeLayout 容器LoginPage = (ThemeRelativeLayout) rootView;

            id = R.id.phone_title;
            ThemeTextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (phoneTitle == null) {
                break missingId;
            }

            id = R.id.privacy_link;
            TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyLink == null) {
                break missingId;
            }

            id = R.id.qq_login_view;
            // No null check here: a missing qq_login_view leaves qqLoginView null and binding goes
            // on.
            LinearLayout qqLoginView = ViewBindings.findChildViewById(rootView, id);

            id = R.id.request_phone_code_text;
            ThemeTextView requestPhoneCodeText = ViewBindings.findChildViewById(rootView, id);
            if (requestPhoneCodeText == null) {
                break missingId;
            }

            id = R.id.user_privacy;
            TextView userPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (userPrivacy == null) {
                break missingId;
            }

            return new ActivityPhoneLoginBinding((ThemeRelativeLayout) rootView,
                accountLoginIntimate, bindHint, intimateIcon, loadingHint, loginLoading,
                loginPasswordEdit, loginPhoneEdit, 容器LoginPage, phoneTitle, privacyLink,
                qqLoginView, requestPhoneCodeText, userPrivacy);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name, so a missing bind_hint, for example, gives a message ending in
        // id/bind_hint.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * The first sign-in screen, offering WeChat sign-in or a switch to the phone screen. Both the
 * agreement icon and the privacy text toggle the agreement, and the WeChat button goes through
 * LoginActivity.login to the account manager's wechatLogin. The phone link replaces this screen
 * with PhoneLoginActivity.
 */
package com.lordarex.mibook.lib.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordarex.mibook.di.AppProvider;
import com.lordarex.mibook.lib.account.R;
import com.lordarex.mibook.lib.account.databinding.ActivityWechatLoginBinding;

/**
 * The sign-in screen: WeChat sign-in, or the phone sign-in screen; the user must agree to the
 * terms first.
 */
public class WechatLoginActivity extends LoginActivity {

  public ActivityWechatLoginBinding binding;

  public static void startLogin(Context context) {
    context.startActivity(new Intent(context, WechatLoginActivity.class));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wechat_login);
    initToolbar();
    binding = ActivityWechatLoginBinding.bind(getContainerView());
    binding.intimateIcon.setOnClickListener(v -> setAgreed(!agreed));
    binding.userPrivacy.setOnClickListener(v -> setAgreed(!agreed));
    // This screen finishes after starting the phone screen, so going back from the phone screen
    // does not return here.
    binding.wechatLoginPhone.setOnClickListener(v -> {
      PhoneLoginActivity.startPhoneLogin(this);
      finish();
    });
  }

  @Override
  protected View getAgreedIcon() {
    return binding.intimateIcon;
  }

  @Override
  protected View getLoadingView() {
    return binding.loginLoading;
  }

  public void onWechatLoginClick(View view) {
    // Without agreement, login only shows a toast and wechatLogin is never called.
    login(callback -> AppProvider.getAccountManager().wechatLogin(callback));
  }
}

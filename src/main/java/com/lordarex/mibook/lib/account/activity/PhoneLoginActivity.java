/*
 * Signs in with a phone number and a verification code sent to it. onRequestCodeClick checks the
 * number and asks the account manager to send a code, and onPhoneLoginClick checks both inputs
 * before handing phoneLogin to LoginActivity.login, which checks the agreement, shows the progress
 * and closes the screen on success. The views come from binding, which onCreate sets after
 * setContentView, so getAgreedIcon and getLoadingView work only after that.
 */
package com.lordarex.mibook.lib.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordarex.libmars.utils.TipToastUtil;
import com.lordarex.mibook.di.AppProvider;
import com.lordarex.mibook.lib.account.R;
import com.lordarex.mibook.lib.account.databinding.ActivityPhoneLoginBinding;

/**
 * Sign-in by phone number and the code sent to it; the user must agree to the terms first.
 */
public class PhoneLoginActivity extends LoginActivity {

  public ActivityPhoneLoginBinding binding;

  public static void startPhoneLogin(Context context) {
    context.startActivity(new Intent(context, PhoneLoginActivity.class));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone_login);
    initToolbar();
    binding = ActivityPhoneLoginBinding.bind(getContainerView());
    // Tapping the agreement row flips the flag and the icon's selected state together through
    // setAgreed.
    binding.accountLoginIntimate.setOnClickListener(v -> setAgreed(!agreed));
    binding.requestPhoneCodeText.setOnClickListener(v -> onRequestCodeClick());
  }

  @Override
  protected View getAgreedIcon() {
    return binding.intimateIcon;
  }

  @Override
  protected View getLoadingView() {
    return binding.loginLoading;
  }

  /**
   * The whole string must be 11 digits starting with 1: "13800138000" passes, while
   * "+8613800138000" or a 10-digit number fails.
   */
  public static boolean isPhoneNumber(String phone) {
    return phone.matches("1\\d{10}");
  }

  private String getPhone() {
    return String.valueOf(binding.loginPhoneEdit.getText()).trim();
  }

  public void onRequestCodeClick() {
    String phone = getPhone();
    if (!isPhoneNumber(phone)) {
      TipToastUtil.Companion.showToast(this, "请输入正确的手机号");
      return;
    }
    // The toast appears as soon as the request is handed over; it does not wait for the code to be
    // delivered.
    AppProvider.getAccountManager().requestPhoneCode(phone);
    TipToastUtil.Companion.showToast(this, "验证码已发送");
  }

  public void onPhoneLoginClick(View view) {
    String phone = getPhone();
    String code = String.valueOf(binding.loginPasswordEdit.getText()).trim();
    if (!isPhoneNumber(phone)) {
      TipToastUtil.Companion.showToast(this, "请输入正确的手机号");
      return;
    }
    if (code.isEmpty()) {
      TipToastUtil.Companion.showToast(this, "请输入验证码");
      return;
    }
    // Phone and code are checked before the agreement, so the agreement toast only shows once both
    // inputs pass.
    login(callback -> AppProvider.getAccountManager().phoneLogin(phone, code, callback));
  }
}

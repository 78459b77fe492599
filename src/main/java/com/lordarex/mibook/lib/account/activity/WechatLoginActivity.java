package com.lordarex.mibook.lib.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordarex.libmars.utils.TipToastUtil;
import com.lordarex.mibook.di.AppProvider;
import com.lordarex.mibook.lib.account.R;
import com.lordarex.mibook.lib.account.databinding.ActivityWechatLoginBinding;
import com.lordarex.mibook.lib.model.activity.MiBackableActivity;

/**
 * The sign-in screen: WeChat sign-in, or the phone sign-in screen; the user must agree to the
 * terms first.
 */
public class WechatLoginActivity extends MiBackableActivity {

  public ActivityWechatLoginBinding binding;
  public boolean agreed = false;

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
    binding.wechatLoginPhone.setOnClickListener(v -> {
      PhoneLoginActivity.startPhoneLogin(this);
      finish();
    });
  }

  public void setAgreed(boolean agreed) {
    this.agreed = agreed;
    binding.intimateIcon.setSelected(agreed);
  }

  public void onWechatLoginClick(View view) {
    if (!agreed) {
      TipToastUtil.Companion.showToast(this, "请先阅读并同意用户协议和隐私政策");
      return;
    }
    binding.loginLoading.setVisibility(View.VISIBLE);
    AppProvider.getAccountManager().wechatLogin((success, message) -> {
      binding.loginLoading.setVisibility(View.GONE);
      if (success) {
        TipToastUtil.Companion.showToast(this, "登录成功");
        setResult(Activity.RESULT_OK);
        finish();
      } else {
        TipToastUtil.Companion.showToast(this, message);
      }
    });
  }
}

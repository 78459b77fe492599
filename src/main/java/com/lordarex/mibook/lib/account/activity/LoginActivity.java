package com.lordarex.mibook.lib.account.activity;

import android.app.Activity;
import android.view.View;

import com.lordarex.libmars.utils.TipToastUtil;
import com.lordarex.mibook.di.manager.AccountManager;
import com.lordarex.mibook.lib.model.activity.MiBackableActivity;

import java.util.function.Consumer;

/**
 * A sign-in screen: the user must agree to the terms first, and a sign-in that succeeds closes it
 * with RESULT_OK.
 */
public abstract class LoginActivity extends MiBackableActivity {

  public boolean agreed = false;

  /**
   * The icon that shows whether the user agreed to the terms.
   */
  protected abstract View getAgreedIcon();

  /**
   * The progress shown while signing in.
   */
  protected abstract View getLoadingView();

  public void setAgreed(boolean agreed) {
    this.agreed = agreed;
    getAgreedIcon().setSelected(agreed);
  }

  /**
   * Hands signIn the callback of the sign-in, once the user has agreed to the terms; a failure
   * shows its message.
   */
  protected void login(Consumer<AccountManager.LoginCallback> signIn) {
    if (!agreed) {
      TipToastUtil.Companion.showToast(this, "请先阅读并同意用户协议和隐私政策");
      return;
    }
    getLoadingView().setVisibility(View.VISIBLE);
    signIn.accept((success, message) -> {
      getLoadingView().setVisibility(View.GONE);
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

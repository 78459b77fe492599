/*
 * Shows the withdraw order list screen, which hosts a single list fragment. The withdraw type and
 * the rate-guide flag are read from saved state or from the launching intent, then passed to the
 * fragment when it is first created. onSaveInstanceState writes both values back so that a
 * recreated activity gets the same ones.
 */
package com.lordarex.mibook.activity.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.lordarex.mibook.R;
import com.lordarex.mibook.lib.account.fragment.MartianWithdrawOrderListFragment;
import com.lordarex.mibook.lib.model.activity.MiBackableActivity;

public class MartianWithdrawOrderListActivity extends MiBackableActivity {

  public boolean guideToRate = false;
  public int withdrawType = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_withdraw_order_list);
    setTitleBarStyle(true);
    initToolbar();
    // Saved state wins over intent extras, so values survive recreation; a missing extra gives 0
    // and false.
    if (savedInstanceState != null) {
      withdrawType = savedInstanceState.getInt("WITHDRAW_TYPE");
      guideToRate = savedInstanceState.getBoolean("WITHDRAW_GUIDE_TO_RATE");
    } else {
      Intent intent = getIntent();
      withdrawType = intent.getIntExtra("WITHDRAW_TYPE", 0);
      guideToRate = intent.getBooleanExtra("WITHDRAW_GUIDE_TO_RATE", false);
    }

    FragmentManager fm = getSupportFragmentManager();
    MartianWithdrawOrderListFragment fragment =
        (MartianWithdrawOrderListFragment) fm.findFragmentByTag("withdraw_list_fragment");
    // The manager restores a tagged fragment after recreation, so a new one is added only when the
    // tag lookup finds nothing; otherwise two copies would stack in the container.
    if (fragment == null) {
      fragment = MartianWithdrawOrderListFragment.newInstance(withdrawType, guideToRate);
      fm.beginTransaction().add(R.id.fragmentContainer, fragment, "withdraw_list_fragment")
          .commit();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    // These keys must match the ones onCreate reads.
    outState.putInt("WITHDRAW_TYPE", withdrawType);
    outState.putBoolean("WITHDRAW_GUIDE_TO_RATE", guideToRate);
    super.onSaveInstanceState(outState);
  }
}

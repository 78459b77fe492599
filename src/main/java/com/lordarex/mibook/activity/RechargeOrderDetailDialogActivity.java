/*
 * Shows the recharge order detail as a dialog-styled activity on top of the parent detail screen,
 * adding pop transitions, a dialog theme, an optional fixed height and night colors. The static
 * launcher packs the order id, night flag and height into the intent. onCreate reads the flag and
 * height back from saved state when restoring, otherwise from the extras, and onSaveInstanceState
 * writes them again so recreation keeps the same look.
 */
package com.lordarex.mibook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;

public class RechargeOrderDetailDialogActivity extends RechargeOrderDetailActivity {

  public boolean nightMode;
  public int windowHeight;

  public static void startRechargeOrderDetail(
      final Activity activity, final Integer rechargeOrderId, int requestCode,
      boolean nightMode, int windowHeight) {
    // With a null id or activity nothing is started, so the caller gets no result for requestCode.
    if (rechargeOrderId == null || activity == null) {
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putInt("RECHARGE_ORDER_ID", rechargeOrderId);
    bundle.putBoolean("INTENT_NIGHT_MODE", nightMode);
    bundle.putInt("INTENT_WINDOW_HEIGHT", windowHeight);
    Intent intent = new Intent(activity, RechargeOrderDetailDialogActivity.class);
    intent.putExtras(bundle);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void onExit() {
    super.onExit();
    overridePendingTransition(
        0,
        R.anim.activity_pop_out);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(
        R.anim.activity_pop_in,
        R.anim.activity_fade_out);
    setTheme(R.style.MiTheme_Dialog);
    applyStatusBarTheme(false);
    
    // Defaults differ by source: night mode falls back to false from saved state but to true from
    // the extras.
    if (savedInstanceState != null) {
      nightMode = savedInstanceState.getBoolean("INTENT_NIGHT_MODE", false);
      windowHeight = savedInstanceState.getInt(
          "INTENT_WINDOW_HEIGHT", 486);
    } else {
      nightMode = getBooleanExtra("INTENT_NIGHT_MODE", true);
      windowHeight = getIntExtra("INTENT_WINDOW_HEIGHT", 486);
    }
    // The height is in dp, so the default 486 is converted to pixels; zero or negative leaves the
    // refresh layout's own height.
    if (windowHeight > 0) {
      ViewGroup.LayoutParams params = findViewById(R.id.libmars_str_refresh_layout).getLayoutParams();
      params.height = CommonProvider.getDisplayMetricsManager().dpToPx(windowHeight);
    }

    findViewById(R.id.actionbar_top_view).setVisibility(View.GONE);
    
    LinearLayout contentView = (LinearLayout) super.findViewById(R.id.libmars_container_view_layout);
    // Top padding equals the status bar height, keeping content below it.
    contentView.setPadding(0, getStatusBarHeight(), 0, 0);

    getActionIconView().setImageResource(R.drawable.icon_more);

    if (nightMode) {
      getTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
      getTitleView().setBackgroundColor(ContextCompat.getColor(this, R.color.night_background));
      View rootLayout = findViewById(R.id.actionbar_root_view);
      // Only recolored when the layout actually contains this view.
      if (rootLayout != null) {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background));
      }
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putBoolean("INTENT_NIGHT_MODE", nightMode);
    savedInstanceState.putInt("INTENT_WINDOW_HEIGHT", windowHeight);
  }
}

/*
 * Lists the withdraw rank of one withdraw type, loading it page by page from the API as the list
 * reaches its bottom. onViewCreated builds the adapter and the scroll listener; loadData and
 * reload reset the paging and call loadPage, which sends an OkHttp request and posts its result to
 * the main thread. There, onLoaded fills the header and the list and advances page, while onFailed
 * shows the error. The fields page, hasMore and rateAsked are shared by these steps, and the rate
 * dialog follows the first load that succeeds.
 */
package com.lordarex.mibook.lib.account.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libmars.fragment.StrFragment;
import com.lordarex.libmars.widget.recyclerview.ViewHolderHelper;
import com.lordarex.libmars.widget.recyclerview.adatper.CommonRecycleViewAdapter;
import com.lordarex.mibook.R;
import com.lordarex.mibook.lib.account.request.MartianGetWithdrawOrdersRankParams;
import com.lordarex.mibook.lib.account.response.WithdrawOrder;
import com.lordarex.mibook.lib.account.response.WithdrawRank;
import com.lordarex.mibook.lib.account.response.WithdrawRankHeader;
import com.lordarex.mibook.mvvm.net.RetrofitManager;
import com.lordarex.mibook.mvvm.net.api.ApiResponse;
import com.lordarex.mibook.mvvm.router.AppRouter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The withdraw rank of one withdraw type, page by page as it scrolls, under the header that sums
 * it up. Opened after a withdrawal with guideToRate, it first asks the user to rate the app.
 */
public class MartianWithdrawOrderListFragment extends StrFragment {

  public static final String ARG_WITHDRAW_TYPE = "WITHDRAW_TYPE";
  public static final String ARG_GUIDE_TO_RATE = "WITHDRAW_GUIDE_TO_RATE";
  /**
   * Rows asked for per request.
   */
  public static final int PAGE_SIZE = 20;

  public CommonRecycleViewAdapter<WithdrawOrder> adapter;
  /**
   * Index of the next page to ask for; it starts at 0 and grows by one after each page that
   * returns orders.
   */
  public int page = 0;
  /**
   * Becomes false once a page comes back empty, which stops further requests until reload.
   */
  public boolean hasMore = true;
  /**
   * Keeps the rate dialog to one showing for this fragment object.
   */
  public boolean rateAsked = false;

  public static MartianWithdrawOrderListFragment newInstance(int withdrawType, boolean guideToRate) {
    MartianWithdrawOrderListFragment fragment = new MartianWithdrawOrderListFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_WITHDRAW_TYPE, withdrawType);
    args.putBoolean(ARG_GUIDE_TO_RATE, guideToRate);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Dividing by 100.0 keeps the fraction, and Locale.US fixes the decimal point: 1050 fen gives
   * "10.50".
   */
  private static String yuan(int fen) {
    return String.format(Locale.US, "%.2f", fen / 100.0);
  }

  @Override
  public int getContainerLayoutId() {
    return R.layout.fragment_withdraw_order_list;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView recyclerView = getContainerView().findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new CommonRecycleViewAdapter<WithdrawOrder>(requireContext(), R.layout.item_withdraw_order) {
      @Override
      public void convert(ViewHolderHelper helper, WithdrawOrder item) {
        // The rank is the 1-based adapter position, so it keeps counting across appended pages:
        // the first row of page 2 shows 21.
        helper.setText(R.id.withdraw_order_rank, String.valueOf(getPosition(helper) + 1))
            .setText(R.id.withdraw_order_name, item.getNickname() == null ? "" : item.getNickname())
            .setText(R.id.withdraw_order_time, item.getCreatedOn() == null ? "" : item.getCreatedOn())
            .setText(R.id.withdraw_order_money, yuan(item.getMoney()) + "元");
      }
    };
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        // Downward scrolling that can go no further means the bottom is reached; repeated calls
        // there rely on loadPage's guards.
        if (dy > 0 && !rv.canScrollVertically(1)) {
          loadPage();
        }
      }
    });
  }

  @Override
  public void loadData() {
    reload();
  }

  @Override
  public void reload() {
    page = 0;
    hasMore = true;
    // Marks this load as a refresh so onLoaded replaces the list instead of appending to it.
    adapter.getLoadState().setRefresh(true);
    loadPage();
  }

  public void loadPage() {
    // Returns without a request when there is nothing more or tryStartRequest returns false.
    if (!hasMore || !tryStartRequest()) {
      return;
    }
    // The full loading tip only covers an empty list; later pages load under the rows already
    // shown.
    if (adapter.getSize() == 0) {
      showLoadingTip("");
    }
    MartianGetWithdrawOrdersRankParams params = new MartianGetWithdrawOrdersRankParams();
    params.setType(requireArguments().getInt(ARG_WITHDRAW_TYPE));
    params.setPage(page);
    params.setPageSize(PAGE_SIZE);
    // Only the first page asks for the header with the count and total.
    params.setWithHeader(page == 0);
    // OkHttp calls back on its own thread, so every result is posted to the main looper before
    // touching views.
    Handler main = new Handler(Looper.getMainLooper());
    RetrofitManager.getInstance().getClient().newCall(params.toRequest()).enqueue(new Callback() {
      @Override
      public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A network failure has no HTTP code, so -1 is used.
        main.post(() -> onFailed(new ErrorResult(-1, "网络异常，请检查网络")));
      }

      @Override
      public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        ApiResponse<WithdrawRank> answer;
        // Reading the body or parsing the JSON can fail; either becomes an error carrying the HTTP
        // status code.
        try {
          answer = new Gson().fromJson(response.body().string(),
              new TypeToken<ApiResponse<WithdrawRank>>() {}.getType());
        } catch (JsonParseException | IOException e) {
          main.post(() -> onFailed(new ErrorResult(response.code(), "加载失败")));
          return;
        }
        main.post(() -> {
          if (answer.isSuccess()) {
            onLoaded(answer.getData());
          } else {
            onFailed(new ErrorResult(answer.getCode(), answer.getMsg() == null ? "" : answer.getMsg()));
          }
        });
      }
    });
  }

  private void onFailed(ErrorResult error) {
    // The request may end after the fragment left its activity or lost its view; then the result
    // is dropped.
    if (isActivityUnavailable() || getView() == null) {
      return;
    }
    stopRefresh();
    showErrorTip(error);
  }

  private void onLoaded(WithdrawRank rank) {
    if (isActivityUnavailable() || getView() == null) {
      return;
    }
    stopRefresh();
    // A null rank is handled like a page with no header and no orders.
    WithdrawRankHeader header = rank == null ? null : rank.getHeader();
    if (header != null) {
      TextView headerView = getContainerView().findViewById(R.id.withdraw_rank_header);
      // With count 35 and total 123456 fen, the line reads 35 people and 1234.56 yuan.
      headerView.setText("已有" + header.getCount() + "人提现，累计" + yuan(header.getTotal()) + "元");
      headerView.setVisibility(View.VISIBLE);
    }
    List<WithdrawOrder> orders = rank == null ? null : rank.getOrders();
    // An empty page ends the paging: an empty list shows the empty tip, otherwise the rows loaded
    // so far stay and loading is marked finished.
    if (orders == null || orders.isEmpty()) {
      hasMore = false;
      if (adapter.getSize() == 0) {
        showEmptyTip("");
      } else {
        showLoadFinish();
      }
    } else {
      if (adapter.getLoadState().isRefresh()) {
        adapter.refresh(orders);
      } else {
        adapter.append(orders);
      }
      // Advanced only when orders arrived, so an empty or failed page is asked for again after
      // reload.
      page++;
      showLoadFinish();
    }
    // Runs after success and after an empty page alike, but not after a failure.
    if (requireArguments().getBoolean(ARG_GUIDE_TO_RATE) && !rateAsked) {
      rateAsked = true;
      new AlertDialog.Builder(requireActivity())
          .setTitle("提现成功")
          .setMessage("喜欢" + getString(R.string.app_name) + "的话，去应用市场给个好评吧")
          .setPositiveButton("去评分", (dialog, which) -> AppRouter.openMarket(requireActivity()))
          .setNegativeButton("以后再说", null)
          .show();
    }
  }
}

package com.lordarex.mibook.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordarex.mibook.R;
import com.lordarex.mibook.databinding.MartianActivityYwBookRankListBinding;
import com.lordarex.mibook.lib.model.activity.MiBackableActivity;
import com.lordarex.mibook.mvvm.bookrank.fragment.RankListFragment;

/**
 * The rank screen: the gender tabs in the title bar, each page the ranks of that gender opened
 * at the rank type (categoryId) and category asked for.
 */
public class BookRankActivity extends MiBackableActivity {

  public static final String INTENT_RANK_EXT = "intent_rank_ext";
  public static final String INTENT_RANK_CATEGORY = "intent_rank_category";

  public MartianActivityYwBookRankListBinding binding;

  /**
   * Which rank a book was opened from, and at which place.
   */
  public static class RankInfo {
    public String rankName;
    public int rank;

    public void setRank(int rank) {
      this.rank = rank;
    }
  }

  public static void start(Context context, Integer categoryId, String category) {
    Intent intent = new Intent(context, BookRankActivity.class)
        .putExtra(INTENT_RANK_EXT, categoryId == null ? null : String.valueOf(categoryId))
        .putExtra(INTENT_RANK_CATEGORY, category);
    if (!(context instanceof android.app.Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_yw_book_rank_list);
    setActionBarTitle(getString(R.string.book_rank_title));
    binding = MartianActivityYwBookRankListBinding.bind(getContainerView());
    String ext = getStringExtra(INTENT_RANK_EXT);
    String category = getStringExtra(INTENT_RANK_CATEGORY);
    getTabLayout().setVisibility(android.view.View.VISIBLE);
    RankListFragment.Companion.setupGenderPages(this, getSupportFragmentManager(), binding.lbContent, getMagicIndicator(), ext, category);
  }
}

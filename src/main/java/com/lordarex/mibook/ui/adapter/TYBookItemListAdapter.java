/*
 * List adapter for book-store items, built on CommonRecycleViewAdapter with the bs_book_store_item
 * layout. convert hands off to bindBookItem, which fills the cover, title, info and intro,
 * highlights the search keyword, and shows a rank badge or a score. Clicks on the row or the cover
 * go through openBookDetail, which writes the rank into rankInfo and appends recommendText before
 * opening the book. attachRecyclerView hooks up a RecyclerViewExposeManager whose callback,
 * onItemExpose, reports each source id once for the life of the adapter.
 */
package com.lordarex.mibook.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordarex.libmars.utils.GlideUtils;
import com.lordarex.libmars.widget.recyclerview.ViewHolderHelper;
import com.lordarex.libmars.widget.recyclerview.adatper.CommonRecycleViewAdapter;
import com.lordarex.mibook.R;
import com.lordarex.mibook.activity.book.BookRankActivity;
import com.lordarex.mibook.application.BookEventManager;
import com.lordarex.mibook.lib.model.data.TYBookItem;

import com.lordarex.mibook.utils.BookNavigator;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.lordarex.libsupport.StringUtils;

import com.lordarex.mibook.mvvm.utils.RecyclerViewExposeManager;

import com.lordarex.mibook.lib.model.utils.EventLogger;

public class TYBookItemListAdapter extends CommonRecycleViewAdapter<TYBookItem> implements RecyclerViewExposeManager.OnItemExposeListener {

    public final Activity activity;
    public final RecyclerViewExposeManager exposureTracker;
    /**
     * The displayed rank is the adapter position minus 1 normally, or plus 2 when reverseRank is
     * set. bindBookItem and openBookDetail both use these offsets.
     */
    public boolean showRank = false;
    public boolean reverseRank = false;
    public BookRankActivity.RankInfo rankInfo;
    /**
     * Source ids already reported. Nothing in this class clears it, so an item that reappears
     * after scrolling or a reload is not reported again.
     */
    public final Set<String> exposedSourceIds = new HashSet<>();

    /**
     * When empty, openBookDetail leaves the item's recommend text unchanged.
     */
    public String recommendText = "";

    /**
     * An empty keyword turns off all highlighting in bindBookItem.
     */
    public String keyword = "";

    public TYBookItemListAdapter(Activity activity) {
        super(activity, R.layout.bs_book_store_item);
        this.activity = activity;
        this.exposureTracker = new RecyclerViewExposeManager();
    }

    @SuppressLint("SetTextI18n")
    private void bindScoreOrRank(@NonNull TextView tvScore, @NonNull TYBookItem book) {
        if (showRank && !StringUtils.isEmpty(book.getRankDesc())) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(book.getRankDesc());
        } else {
            if (book.getScore() > 0) {
                tvScore.setVisibility(View.VISIBLE);
                double score = book.getScore() / 10D;
                tvScore.setText(String.format(Locale.getDefault(), "%.1f", score) + "分");
            } else {
                tvScore.setVisibility(View.GONE);
            }
        }
    }

    private SpannableString highlightKeyword(String text) {
        return StringUtils.highlight(activity, text, keyword, com.lordarex.libmars.R.color.theme_default);
    }

    /**
     * Row and cover clicks both resolve the holder's position and open the same detail page.
     */
    public final void onBookClick(TYBookItem item, ViewHolderHelper helper, View view) {
        openBookDetail(item, getPosition(helper));
    }

    public final void onCoverClick(TYBookItem item, ViewHolderHelper helper, View view) {
        openBookDetail(item, getPosition(helper));
    }

    public final void bindBookItem(ViewHolderHelper helper, TYBookItem item) {
        if (item == null) {
            return;
        }
        ImageView imageView = (ImageView) helper.getView(R.id.bs_list_cover);
        GlideUtils.loadCoverImage(
                activity,
                item.getCoverUrl(),
                imageView,
                R.drawable.bg_cover_placeholder,
                R.drawable.bg_cover_placeholder,
                2);
        TextView tvBookName = (TextView) helper.getView(R.id.bs_list_book_name);
        TextView tvBookInfo = (TextView) helper.getView(R.id.bs_list_author_name);
        TextView tvIntro = (TextView) helper.getView(R.id.bs_list_short_content);
        String bookName = item.getTitle();
        String bookInfo = item.getBookInfo();
        String intro = StringUtils.formatText(item.getIntro());
        // With no keyword every field is set plain. Otherwise each field is highlighted only when
        // it contains the keyword.
        if (StringUtils.isEmpty(keyword)) {
            tvBookName.setText(bookName);
            tvBookInfo.setText(bookInfo);
            tvIntro.setText(StringUtils.formatText(intro));
        } else {
            if (!StringUtils.isEmpty(bookName)) {
                if (bookName.contains(keyword)) {
                    tvBookName.setText(highlightKeyword(bookName));
                } else {
                    tvBookName.setText(bookName);
                }
            } else {
                tvBookName.setText(bookName);
            }
            // Roles build a line such as "主角： A B". If that line contains the keyword, it replaces
            // bookInfo in the info view. Otherwise bookInfo is shown, highlighted if it matches.
            // An empty role list yields "", which never contains a non-empty keyword.
            StringBuilder sb = new StringBuilder();
            if (!item.getRoleList().isEmpty()) {
                sb.append("主角：");
                for (String role : item.getRoleList()) {
                    sb.append(" ").append(role);
                }
            }
            String roles = sb.toString();
            if (roles.contains(keyword)) {
                tvBookInfo.setText(highlightKeyword(roles));
            } else {
                if (bookInfo.contains(keyword)) {
                    tvBookInfo.setText(highlightKeyword(bookInfo));
                } else {
                    tvBookInfo.setText(bookInfo);
                }
            }
            if (!StringUtils.isEmpty(intro)) {
                if (intro.contains(keyword)) {
                    tvIntro.setText(highlightKeyword(intro));
                } else {
                    tvIntro.setText(intro);
                }
            } else {
                tvIntro.setText(intro);
            }
        }
        if (showRank) {
            helper.setVisible(R.id.bs_list_book_mark, true);
            helper.setBackgroundRes(R.id.bs_list_book_mark, R.drawable.bg_book_rank_4);
            int rank;
            // With reverseRank set, position 4 shows "NO.6"; without it, position 4 shows "NO.3".
            // openBookDetail applies the same offsets, so the badge and the reported rank agree.
            if (reverseRank) {
                rank = getPosition(helper) + 2;
            } else {
                rank = getPosition(helper) - 1;
            }
            helper.setText(R.id.bs_list_book_mark, "NO." + rank);
        } else {
            helper.setVisible(R.id.bs_list_book_mark, false);
        }
        bindScoreOrRank((TextView) helper.getView(R.id.bs_list_score), item);
        // Listeners are rebound on every convert, so each one captures the item bound last.
        helper.setOnClickListener(R.id.book_item_root, view -> onBookClick(item, helper, view));
        helper.setOnClickListener(R.id.bs_list_cover, view -> onCoverClick(item, helper, view));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
        notifyDataSetChanged();
    }

    public void setRankInfo(BookRankActivity.RankInfo rankInfo) {
        this.rankInfo = rankInfo;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public void setReverseRank(boolean reverseRank) {
        this.reverseRank = reverseRank;
    }

    public final void openBookDetail(TYBookItem item, int position) {
        // The rank is set from the same offsets as the badge, on the shared rankInfo, before
        // navigation reads it.
        if (rankInfo != null) {
            if (reverseRank) {
                rankInfo.setRank(position + 2);
            } else {
                rankInfo.setRank(position - 1);
            }
        }
        // Appends recommendText to the item's own recommend string. The contains check stops
        // repeat clicks from appending it twice. Items with an empty recommend are left untouched.
        if (!StringUtils.isEmpty(recommendText) && !StringUtils.isEmpty(item.getRecommend())) {
            if (!item.getRecommend().contains(recommendText)) {
                item.setRecommend(item.getRecommend() + recommendText);
            }
        }
        BookNavigator.openBook(activity, item, rankInfo);
    }

    @Override
    public void convert(ViewHolderHelper helper, TYBookItem item) {
        bindBookItem(helper, item);
    }

    @Override
    public void onItemExpose(int position, RecyclerView recyclerView) {
        // Positions outside dataList and null items are ignored.
        if (dataList.isEmpty() || position < 0 || position >= dataList.size()) {
            return;
        }
        final TYBookItem item = dataList.get(position);
        if (item == null) {
            return;
        }
        if (exposedSourceIds.contains(item.getSourceId())) {
            return;
        }
        // Report each source id's exposure only once
        if (position == 0) {
            EventLogger.logRecommendEvent(activity,
                    item.getRecommend() + recommendText, "展示");
        }
        // The id is added before reporting, so this item will not be reported again by any later
        // onItemExpose call.
        exposedSourceIds.add(item.getSourceId());
        BookEventManager.reportBookExpose(item);

    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        // Registers this adapter as the tracker's OnItemExposeListener for the given RecyclerView.
        if (exposureTracker != null) {
            exposureTracker.attachToRecyclerView(recyclerView, this);
        }
    }
}

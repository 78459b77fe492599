/*
 * RecyclerView adapter that shows one book cover per BookWrapper in a banner. onCreateViewHolder
 * inflates similarity_item_banner and keeps its img_banner view. onBindViewHolder loads the cover
 * through MiBookManager and wires a click that passes the bound position to the optional
 * BannerLayout listener. The list is stored as given rather than copied, so a caller that changes
 * it must notify the adapter.
 */
package com.lordarex.mibook.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordarex.mibook.R;
import com.lordarex.mibook.application.MiBookManager;
import com.lordarex.mibook.lib.model.data.BookWrapper;
import com.lordarex.mibook.lib.model.data.abs.Book;
import com.lordarex.mibook.ui.recybanner.BannerLayout;

import java.util.List;

public class SimilarityBookBannerAdapter extends RecyclerView.Adapter<SimilarityBookBannerAdapter.BannerViewHolder> {

    public final Activity activity;
    public final List<BookWrapper> books;
    public BannerLayout.OnBannerItemClickListener clickListener;

    public SimilarityBookBannerAdapter(Activity activity, List<BookWrapper> books) {
        this.activity = activity;
        this.books = books;
    }

    private void dispatchItemClick(int position, View view) {
        // Clicks that arrive while no listener is set are dropped.
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if (books != null) {
            return books.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // Binding does nothing for a null or empty list, so the holder keeps whatever image it
        // last showed.
        if (books == null || books.isEmpty()) {
            return;
        }
        // position indexes books directly, so position 2 binds books.get(2).book.
        Book book = books.get(position).book;
        MiBookManager.loadBookCover(activity, book, holder.bannerImage);
        // The listener is replaced on every bind, so a recycled holder reports the position of its
        // latest bind.
        holder.bannerImage.setOnClickListener(view -> dispatchItemClick(position, view));
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view itself.
        View root = inflater.inflate(R.layout.similarity_item_banner, parent, false);
        return new BannerViewHolder(root);
    }

    public void setClickListener(BannerLayout.OnBannerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.img_banner);
        }
    }
}

/*
 * Contract through which a DramaItemViewHolder reaches a player and its video and cover views, any
 * of which may be null. The holder reports attach, detach, seek requests with the video duration,
 * and playback position by video id.
 */
package com.lordarex.mibook.mvvm.drama.helper;

import android.view.View;

import androidx.media3.common.Player;

import com.lordarex.mibook.mvvm.drama.viewholder.DramaItemViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DramaPlayerCallback {

    @Nullable
    Player getPlayer();

    @Nullable
    View getVideoView();

    @Nullable
    View getCoverView();

    void onHolderAttached(@NotNull DramaItemViewHolder holder);

    void onHolderDetached(@NotNull DramaItemViewHolder holder);

    void onSeekRequested(@NotNull DramaItemViewHolder holder, long videoDurationMs);

    void onProgressChanged(@Nullable String videoId, long videoPositionMs);
}

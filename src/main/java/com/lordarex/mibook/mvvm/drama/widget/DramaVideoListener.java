/*
 * Callbacks for a video's id change, first rendered frame, playback start and end, size, loading,
 * buffering and playing state. shouldSeek lets the receiver accept or refuse a jump from the last
 * position to a new one.
 */
package com.lordarex.mibook.mvvm.drama.widget;

import androidx.media3.common.VideoSize;

import org.jetbrains.annotations.NotNull;

public interface DramaVideoListener {
    void onVideoIdChanged(@NotNull String videoId);

    void onRenderedFirstFrame();

    void onPlaybackEnded();

    void onPlaybackStarted();

    void onVideoSizeChanged(@NotNull VideoSize videoSize);

    void onLoadingChanged(boolean loading);

    void onBufferingChanged(boolean buffering);

    void onPlayingChanged(boolean isPlaying);

    boolean shouldSeek(long lastPosition, long newPosition);
}

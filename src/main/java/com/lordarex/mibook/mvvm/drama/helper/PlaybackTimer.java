/*
 * Stopwatch of watched time for one video. resume marks a start on the elapsed-realtime clock,
 * pause folds that span into accumulated, and reset clears all of it for a new id and duration.
 * isWatchedEnough compares the total with the smaller of 90% of the duration and ten seconds
 * before the end.
 */
package com.lordarex.mibook.mvvm.drama.helper;

import android.os.SystemClock;

import org.jetbrains.annotations.Nullable;

public final class PlaybackTimer {
    public long durationMs = -1L;
    public long startedAt;
    public long accumulated;
    public boolean running;
    @Nullable
    public String videoId;

    @Nullable
    public final String getVideoId() {
        return videoId;
    }

    public final long getPlayedTime() {
        return running ? accumulated + (SystemClock.elapsedRealtime() - startedAt) : accumulated;
    }

    public final boolean isWatchedEnough() {
        // An unknown duration never counts as watched; reset with null stores -1. For 60000 ms the
        // threshold is min(54000, 50000) = 50000. For 5000 ms it is min(4500, -5000) = -5000, so
        // any play time qualifies.
        if (durationMs <= 0) return false;
        long effectiveEnd = Math.min(
                (long) (durationMs * 0.9),  // 90%
                durationMs - 10000
        );
        return getPlayedTime() >= effectiveEnd;
    }

    public final void pause() {
        if (!running) return;
        running = false;
        accumulated += SystemClock.elapsedRealtime() - startedAt;
    }

    public final void resume() {
        if (running) return;
        running = true;
        startedAt = SystemClock.elapsedRealtime();
    }

    public final void reset(@Nullable String videoId, @Nullable Long durationMs) {
        this.videoId = videoId;
        this.durationMs = durationMs != null ? durationMs : -1L;
        startedAt = 0L;
        accumulated = 0L;
        running = false;
    }

    public final void setVideoId(@Nullable String videoId) {
        this.videoId = videoId;
    }
}

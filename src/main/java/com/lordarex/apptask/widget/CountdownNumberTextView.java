/*
 * A TextView that counts whole seconds down, showing prefixText + number + suffixText, by posting
 * tickRunnable on its own handler once every TICK_INTERVAL_MS. remainingSeconds, running and
 * pausedByPopupWindow are shared by the tick, the start and stop helpers, the visibility callbacks
 * and the popup pause. A caller sets the text parts and then calls startCountdownFrom, or calls
 * setRemainingSeconds and then startCountdown. Hiding the view stops ticking but keeps the count.
 * Showing it again resumes after the next layout if the view is on screen. At zero, onCountdownEnd
 * shows finalText or 0 and notifies the listener.
 */
package com.lordarex.apptask.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownNumberTextView extends AppCompatTextView {

    public static final int TICK_INTERVAL_MS = 1000;

    public OnCountdownFinishListener onFinishListener;
    public int remainingSeconds = 0;
    public String prefixText = "";
    public String suffixText = "";
    public String finalText = "";
    public boolean running = false;
    public boolean pausedByPopupWindow = false;

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Handles a tick that fires after remainingSeconds was set to zero or below, so the
            // count ends without going negative.
            if (remainingSeconds <= 0) {
                onCountdownEnd();
                return;
            }

            // Example with 3: the ticks show 2, then 1, then 0. On the third tick the else branch
            // ends the countdown, three seconds after start.
            remainingSeconds--;
            updateText(remainingSeconds);

            if (remainingSeconds > 0) {
                // The runnable reposts itself, so there is only one pending tick as long as start
                // is guarded by running.
                postDelayed(this, TICK_INTERVAL_MS);
            } else {
                onCountdownEnd();
            }
        }
    };

    public CountdownNumberTextView(Context context) {
        super(context);
    }

    public CountdownNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void updateText(int seconds) {
        setText(prefixText + seconds + suffixText);
    }

    public final void onCountdownEnd() {
        // Drops any pending tick first, so the listener below never sees the timer still running.
        stopTimer();

        // 有最终文本时显示最终文本，否则显示0
        if (!TextUtils.isEmpty(finalText)) {
            setText(finalText);
        } else {
            updateText(0);
        }

        if (onFinishListener != null) {
            onFinishListener.onCountdownFinish(this);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public final boolean isShownOnScreen() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        // Returns false when no part of the view is drawn within the window, for example when it
        // is fully clipped.
        return getGlobalVisibleRect(new Rect());
    }

    /**
     * Unconditional stop used by the end and detach paths; removeCallbacks is harmless when
     * nothing is queued.
     */
    private void stopTimer() {
        removeCallbacks(tickRunnable);
        running = false;
    }

    public final void stopTimerIfRunning() {
        if (!isRunning()) {
            return;
        }

        stopTimer();
    }

    public void reset() {
        remainingSeconds = 0;
        stopTimerIfRunning();
    }

    public void startCountdown() {
        if (remainingSeconds < 1) {
            return;
        }

        if (isRunning()) {
            return;
        }

        // running is set before posting, so repeated calls queue only one tick. The first tick
        // comes a full interval later, so the starting number stays on screen for one second.
        running = true;
        postDelayed(tickRunnable, TICK_INTERVAL_MS);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps remainingSeconds, so a later visibility change can resume from the same number.
        stopTimer();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            if (canResume()) {
                // Waits for the next global layout so that isShownOnScreen sees laid-out geometry.
                // The listener removes itself so it runs once. Extra listeners added by repeated
                // visibility changes become no-ops through startCountdown's running check.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (isShownOnScreen()) {
                            startCountdown();
                        }
                    }
                });
            }
        } else {
            if (isRunning() && !pausedByPopupWindow) {
                stopTimerIfRunning();
            }
        }
    }

    public final boolean canResume() {
        // Resuming needs time left, no active timer and no popup pause.
        return remainingSeconds > 0 && !isRunning() && !pausedByPopupWindow;
    }

    /**
     * 启动倒计时并设置剩余秒数
     * @param seconds 剩余秒数（调用后立即启动倒计时）
     */
    public void startCountdownFrom(int seconds) {
        // Non-positive values are ignored and leave the current state as it is.
        if (seconds <= 0) {
            return;
        }
        remainingSeconds = seconds;
        // Shows the start value at once, because the first tick is one interval away. If a timer
        // is already running, that timer simply continues from the new value.
        updateText(remainingSeconds);
        startCountdown();
    }

    public void setFinalText(String finalText) {
        this.finalText = finalText;
    }

    public void setOnCountDownFinishListener(OnCountdownFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void setPauseByPopupWindow(boolean pause) {
        this.pausedByPopupWindow = pause;
        // Unpausing resumes through canResume without checking whether the view is on screen.
        if (pausedByPopupWindow) {
            stopTimerIfRunning();
        } else {
            if (canResume()) {
                startCountdown();
            }
        }
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        // Only stores the value; the text is not refreshed and no timer is started.
        this.remainingSeconds = remainingSeconds;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
    }

    public interface OnCountdownFinishListener {
        void onCountdownFinish(CountdownNumberTextView textView);
    }
}

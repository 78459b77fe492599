/*
 * Keeps a LinearLayout's background in step with the current reader theme and can give it press
 * feedback. XML attributes or setBackgroundType choose a background type, and applyTheme turns
 * that type into a theme color or drawable. applyTheme runs from the constructor, on every attach,
 * and whenever the theme manager calls it. Registration with the theme manager happens on attach
 * and is removed on detach. When the layout is selectable, it listens to its own touches to shrink
 * itself or dim its children while pressed.
 */
package com.lordarex.mibook.ui.reader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;
import com.lordarex.libmars.utils.ViewUtils;
import com.lordarex.mibook.R;
import com.lordarex.mibook.data.theme.MiReadingTheme;
import com.lordarex.mibook.di.AppProvider;

public class ReaderThemeLinearLayout extends LinearLayout implements ThemeAware, View.OnTouchListener {
    /**
     * Selects the background applyTheme sets. A negative value skips theming. Zero falls back to
     * borderBackground or the reader background color. Types 19 and 23 also change the press
     * feedback in onTouch.
     */
    public int backgroundType;
    /**
     * Read from the backgroundRes attribute, and only consulted by applyTheme when backgroundType
     * is 0.
     */
    public boolean borderBackground = false;
    /**
     * Must hold its XML value before init runs, because init is the only place the touch listener
     * is registered; setting it later enables no feedback.
     */
    public boolean selectable = false;

    // Gradient background cached per background color
    public Drawable cachedBackground;
    /**
     * Color the cached gradient was built from; case 25 compares it with the theme color to decide
     * whether to rebuild.
     */
    public int cachedBackgroundColor;

    /**
     * With no attributes, the type stays 0 and selectable stays false, so this gets the plain
     * reader background and no press feedback.
     */
    public ReaderThemeLinearLayout(Context context) {
        super(context);
        init();
    }

    public ReaderThemeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
        init();
    }

    public ReaderThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    /**
     * setClickable makes the layout keep receiving the gesture after ACTION_DOWN even though
     * onTouch returns false; without it the ACTION_UP that restores the look would never arrive.
     */
    private void init() {
        if (selectable) {
            this.setOnTouchListener(this);
            this.setClickable(true);
        }
        applyTheme();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ReaderThemeLinearLayout);
        borderBackground = typedArray.getBoolean(R.styleable.ReaderThemeLinearLayout_backgroundRes, false);
        selectable = typedArray.getBoolean(R.styleable.ReaderThemeLinearLayout_selectableItemLayout, false);
        backgroundType = typedArray.getInt(R.styleable.ReaderThemeLinearLayout_readerBackgroundType, 0);
        typedArray.recycle();
    }

    /**
     * Reapplies first so a theme changed while detached shows at once, then registers for later
     * changes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme();
        CommonProvider.getThemeManager().addThemeReceiver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so each attach and detach cycle adds
        // and removes the receiver once.
        super.onDetachedFromWindow();
        CommonProvider.getThemeManager().removeThemeReceiver(this);
    }

    /**
     * Gives press feedback for selectable layouts. ACTION_MOVE is not handled, so the pressed look
     * holds until the finger lifts or the gesture is cancelled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (selectable) {
            Animation animation;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Types 19 and 23 shrink slightly instead of dimming their children
                    if (backgroundType == 19 || backgroundType == 23) {
                        // Scales to 99% around the center. fillAfter keeps the shrunk size until
                        // the matching release animation scales back from 0.99 to 1.0.
                        animation = new ScaleAnimation(1.0f, 0.99f, 1.0f, 0.99f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(150);
                        animation.setFillAfter(true);
                        this.startAnimation(animation);
                    } else {
                        // Dims each view returned by ViewUtils.getAllChildren to 60% opacity; the
                        // ACTION_UP and ACTION_CANCEL branch sets them back to 1.0.
                        for (View view : ViewUtils.getAllChildren(this)) {
                            view.setAlpha(0.6f);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (backgroundType == 19 || backgroundType == 23) {
                        animation = new ScaleAnimation(0.99f, 1.0f, 0.99f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(150);
                        animation.setFillAfter(true);
                        this.startAnimation(animation);
                    } else {
                        for (View view : ViewUtils.getAllChildren(this)) {
                            view.setAlpha(1.0f);
                        }
                    }
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling and click
        // listeners still run.
        return false;
    }

    @Override
    public void applyTheme() {
        // Edit mode has no theme managers to query, and a negative type means the background is
        // managed elsewhere.
        if (isInEditMode() || backgroundType < 0) {
            return;
        }
        MiReadingTheme readingTheme = AppProvider.getReaderThemeManager().getCurrentTheme();
        if (backgroundType > 0) {
            switch (backgroundType) {
                case 9:
                    // Type 9 deliberately leaves whatever background the layout already has.
                    break;
                case 10:
                    setBackgroundColor(readingTheme.getItemColorPrimary());
                    break;
                case 11:
                    setBackgroundColor(readingTheme.getBackgroundColor());
                    break;
                case 12:
                    setBackgroundColor(readingTheme.getItemColorPrimary());
                    // View.setAlpha fades the whole layout, children included, to 5%, unlike types
                    // 24 and 26, which fade only the background drawable.
                    setAlpha(0.05f);
                    break;
                case 13:
                    // At night this uses the reader background color; by day it uses a fixed color
                    // resource.
                    setBackgroundColor(AppProvider.getReaderThemeManager().isNightMode() ? AppProvider.getReaderThemeManager().getBackgroundColor() : ContextCompat.getColor(getContext(), R.color.ad_white_alpha_bg));
                    break;
                case 14:
                    setBackgroundColor(readingTheme.getTextColorPrimary());
                    break;
                case 15:
                    setBackground(readingTheme.getTopRoundBgDrawable(getContext()));
                    break;
                case 16:
                    setBackground(readingTheme.getBorderBackgroundLightButtonDrawable(getContext()));
                    break;
                case 17:
                    setBackground(readingTheme.getRound4DpBgDrawable(getContext()));
                    break;
                case 18:
                    setBackgroundColor(AppProvider.getReaderThemeManager().isNightMode() ? AppProvider.getReaderThemeManager().getBackgroundColor() : ContextCompat.getColor(getContext(), com.lordarex.libmars.R.color.white));
                    break;
                case 19:
                    setBackgroundColor(AppProvider.getReaderThemeManager().getBackgroundColor());
                    break;
                case 20:
                    setBackground(readingTheme.getRoundBgResTextThirdlyDrawable(getContext()));
                    break;
                case 21:
                    setBackgroundColor(readingTheme.getTextColorThirdly());
                    break;
                case 22:
                    setBackground(readingTheme.getRound8DpBgResTextThirdlyDrawable(getContext()));
                    break;
                case 23:
                    setBackground(readingTheme.getRound12dpBgDrawable(getContext()));
                    break;
                case 24:
                    setBackgroundColor(readingTheme.getTextColorThirdly());
                    // getBackground() is the ColorDrawable just created by setBackgroundColor, so
                    // alpha 5 of 255 tints only the background, at about 2% opacity.
                    getBackground().setAlpha(5);
                    break;
                case 25:
                    int bgColor = readingTheme.getBackgroundColor();
                    // The gradient runs from transparent at the top to the theme background at the
                    // bottom. It is rebuilt only when that color changes, so repeated applyTheme
                    // calls under one theme reuse the same drawable.
                    if (cachedBackground == null || cachedBackgroundColor != bgColor) {
                        cachedBackgroundColor = bgColor;
                        cachedBackground = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, cachedBackgroundColor});
                    }
                    setBackground(cachedBackground);
                    break;
                case 26:
                    setBackgroundColor(readingTheme.getTextColorThirdly());
                    // Alpha 26 of 255 is about 10% opacity of the third text color.
                    getBackground().setAlpha(26);
                    break;
                case 27:
                    setBackground(readingTheme.getSolidLineBackgroundLayoutDrawable(getContext()));
                    break;
                default:
                    // Reached by types 1 to 8 and by any type above 27.
                    setBackgroundColor(readingTheme.getItemColorPrimaryLight());
                    break;
            }
        } else if (borderBackground) {
            setBackground(readingTheme.getBorderLineBackgroundLayoutDrawable(getContext()));
        } else {
            setBackgroundColor(AppProvider.getReaderThemeManager().getBackgroundColor());
        }
    }

    /**
     * 可以代码中动态设置类型，也可以使用xml中的readerBackgroundType属性，两者选其一即可
     */
    public void setBackgroundType(int backgroundType) {
        // Only stores the type. It takes effect on the next applyTheme call, for example on attach
        // or a theme change.
        this.backgroundType = backgroundType;
    }

}

/*
 * Gives a RelativeLayout a solid, optionally rounded background whose color follows the theme
 * manager's night mode, plus optional press feedback. XML attributes set the radii and flags once.
 * applyTheme builds a fresh GradientDrawable from them on every attach and on every later call,
 * and setType and setSelectableLayout change that state afterward. When selectable, the view
 * listens to its own touches and dims itself while pressed. It registers as a theme receiver while
 * attached.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

public class ThemeRoundRelativeLayout extends RelativeLayout implements ThemeAware, View.OnTouchListener {

    /**
     * A negative type turns off background handling in applyTheme. Every non-negative value
     * produces the same background.
     */
    public int type;
    /**
     * Uniform radius in pixels, used only when no per-corner radius was given and only when it is
     * above zero.
     */
    public float cornerRadius;
    public boolean selectable;

    /**
     * Per-corner radii in pixels, where -1 marks a corner not set in XML. When hasRadii is true,
     * these radii take precedence over cornerRadius.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public boolean hasRadii;

    public ThemeRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        init();
    }

    /**
     * Without attributes, every field keeps its Java default: type 0, all radii 0, hasRadii false
     * and not selectable, so a square background is drawn.
     */
    public ThemeRoundRelativeLayout(Context context) {
        super(context);
        init();
    }
    
    public ThemeRoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        init();
    }

    private void init() {

        // Making the view clickable keeps it as the touch target after ACTION_DOWN. Otherwise it
        // would not receive the later UP that restores full alpha.
        if (selectable) {
            setOnTouchListener(this);
            setClickable(true);
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeRoundRelativeLayout);
        type = a.getInt(R.styleable.ThemeRoundRelativeLayout_roundRelativeBackgroundType, 0);
        cornerRadius = a.getDimension(R.styleable.ThemeRoundRelativeLayout_roundRelativeCornerRadius, 0);
        selectable = a.getBoolean(R.styleable.ThemeRoundRelativeLayout_roundRelativeSelectableLayout, false);
        topLeftRadius = a.getDimension(R.styleable.ThemeRoundRelativeLayout_roundRelativeTopLeftRadius, -1);
        topRightRadius = a.getDimension(R.styleable.ThemeRoundRelativeLayout_roundRelativeTopRightRadius, -1);
        bottomLeftRadius = a.getDimension(R.styleable.ThemeRoundRelativeLayout_roundRelativeBottomLeftRadius, -1);
        bottomRightRadius = a.getDimension(R.styleable.ThemeRoundRelativeLayout_roundRelativeBottomRightRadius, -1);
        // Example: setting only the top-left attribute to 8px leaves the other three at -1 and
        // still makes hasRadii true.
        hasRadii = topLeftRadius >=0 || topRightRadius >= 0
                || bottomLeftRadius >= 0 || bottomRightRadius >= 0;
        a.recycle();
    }

    private int getDarkModeColor() {
        return R.color.night_background_card_button;
    }

    private int getLightModeColor() {
        return R.color.light_grey_bg;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme();
        CommonProvider.getThemeManager().addThemeReceiver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonProvider.getThemeManager().removeThemeReceiver(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener is never removed, so this check makes the listener do nothing after
        // setSelectableLayout(false).
        if (!selectable) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:  // 手指按下
                // Dims the view to 60% opacity while pressed. Both UP and CANCEL restore full
                // opacity, so a press taken over by a parent also ends the dimming.
                setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:  // 手指离开
            case MotionEvent.ACTION_CANCEL: // 手指离开
                setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_MOVE:// 手指移动
                break;
        }
        // Returning false lets the event continue to onTouchEvent, so normal click handling still
        // runs.
        return false;
    }

    @Override
    public void applyTheme() {
        if (isInEditMode()) {
            return;
        }

        // Returns early, leaving any existing background in place.
        if (type < 0) {
            return;
        }

        // This picks a color resource id, which is resolved to a color on the next lines.
        int bgResId = CommonProvider.getThemeManager().isNightMode()
                ? getDarkModeColor() : getLightModeColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), bgResId));
        // Unset corners become 0. The array holds x and y radii in the order top-left, top-right,
        // bottom-right, bottom-left, so with only the top-left at 8px it is {8,8,0,0,0,0,0,0}.
        if (hasRadii) {
            float topLeftRadius = this.topLeftRadius >= 0? this.topLeftRadius: 0;
            float topRightRadius = this.topRightRadius >= 0 ? this.topRightRadius : 0;
            float bottomLeftRadius = this.bottomLeftRadius >= 0 ? this.bottomLeftRadius : 0;
            float bottomRightRadius = this.bottomRightRadius >= 0? this.bottomRightRadius: 0;
            gradientDrawable.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            });
        } else if (cornerRadius > 0f) {
            gradientDrawable.setCornerRadius(cornerRadius);
        }
        // A new drawable is set on every call, replacing any background given in XML.
        setBackground(gradientDrawable);

    }

    /**
     * Turning selection off disables the view and leaves the listener attached, where onTouch then
     * returns early. Turning it on enables the view and makes it clickable.
     */
    public void setSelectableLayout(boolean selectable) {
        this.selectable = selectable;

        if (selectable) {
            setOnTouchListener(this);
        }

        setEnabled(selectable);
        setClickable(selectable);
    }

    public void setType(int type) {
        this.type = type;
        applyTheme();
    }

}

/*
 * Builds a horizontal progress drawable in code from color resources and rebuilds it each time the
 * view is attached to a window. The styleType field, read from XML or set later, picks a solid
 * fill or a two-color gradient fill. applyTheme resolves the colors and passes them to
 * setSolidProgress or setGradientProgress, which stack a rounded track and a left-clipped fill
 * into a LayerDrawable. The view registers itself as a theme receiver while attached and
 * unregisters on detach.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

public class ThemeProgressBar extends ProgressBar implements ThemeAware {

    // progressBarStyleType：0为纯色进度条，1为渐变进度条
    public int styleType;

    public ThemeProgressBar(Context context) {
        super(context);
        init();
    }

    public ThemeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
        init();
    }

    public ThemeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be loaded before init, because init calls applyTheme, which branches on
        // styleType.
        loadAttributes(context, attrs);
        init();
    }

    private void init() {
        applyTheme();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeProgressBar);
        styleType = a.getInt(R.styleable.ThemeProgressBar_progressBarStyleType, 0);
        a.recycle();
    }

    /**
     * Treats alpha as a percentage and scales it to the 0–255 channel, truncating the result: 10
     * gives 0.1 × 255 = 25.5, stored as 25. The RGB channels of color are kept, and any alpha it
     * already had is replaced.
     */
    public final int withAlpha(int color, int alpha) {
        double a = alpha / (double)100;
        a = a * (double)255;
        int al = (int)a;
        return Color.argb(al, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The fill is wrapped in a left-anchored horizontal ClipDrawable, so the level ProgressBar
     * sets from progress/max reveals it from the left edge. progressalpha is a Drawable alpha in
     * 0–255, unlike the percentage that withAlpha takes.
     */
    public final void setSolidProgress(int backgroundcolor,int solidcolor, int progressalpha,  float backradius, float radius){
        //填充
        GradientDrawable front = new GradientDrawable();
        front.setColor(solidcolor);
        front.setAlpha(progressalpha);
        front.setCornerRadius(radius);
        ClipDrawable fill = new ClipDrawable(front, Gravity.LEFT,ClipDrawable.HORIZONTAL);

        //背景
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundcolor);
        background.setCornerRadius(backradius);
        final LayerDrawable layer = new LayerDrawable(new Drawable[]{background,fill});
        // These ids let ProgressBar find the track layer and the progress layer inside the
        // LayerDrawable.
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.progress);
        setProgressDrawable(layer);
    }

    /**
     * Uses the same layering as setSolidProgress, except that the fill paints a gradient across
     * the colors in the progressalpha array. gradientalpha is a 0–255 alpha applied to the whole
     * fill.
     */
    public final void setGradientProgress(int backgroundcolor, int[] progressalpha, int gradientalpha,  float backradius, float radius){
        //填充
        GradientDrawable front = new GradientDrawable();
        front.setColors(progressalpha);
        front.setAlpha(gradientalpha);
        front.setCornerRadius(radius);
        ClipDrawable fill = new ClipDrawable(front, Gravity.LEFT,ClipDrawable.HORIZONTAL);

        //背景
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundcolor);
        background.setCornerRadius(backradius);
        final LayerDrawable layer = new LayerDrawable(new Drawable[]{background,fill});
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.progress);
        setProgressDrawable(layer);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds before registering, so a change made while the view was detached shows up as
        // soon as it is attached again.
        applyTheme();
        CommonProvider.getThemeManager().addThemeReceiver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in onAttachedToWindow, so add and remove stay paired for
        // each attach cycle.
        CommonProvider.getThemeManager().removeThemeReceiver(this);
    }

    @Override
    public void applyTheme() {
        // Returns in the layout editor before any CommonProvider call is made.
        if (isInEditMode()) {
            return;
        }

        //样式
        if (styleType==0) {//0为纯色进度条
            //进度条圆角
            int cornerRadius = CommonProvider.getDisplayMetricsManager().dpToPx(25f);
            int backgroundColor = ContextCompat.getColor(getContext(),R.color.theme_default);
            int progressColor = withAlpha(backgroundColor, 10);
            // Argument order matters here. The track gets progressColor, which is the theme color
            // at 10% (alpha 25 of 255), and the fill gets the opaque theme color. The track has
            // square corners and only the fill is rounded to 25dp.
            setSolidProgress(progressColor, backgroundColor, 255, 0, cornerRadius);
        } else if (styleType==1) {//1为渐变进度条
            //进度条圆角
            int cornerRadius = CommonProvider.getDisplayMetricsManager().dpToPx(25f);
            int backgroundColor = ContextCompat.getColor(getContext(),R.color.vip_bg_day_color);
            int[] progressColor = new int[]{ContextCompat.getColor(getContext(),R.color.vip_bg_start_color),ContextCompat.getColor(getContext(),R.color.vip_bg_end_color)};
            // The track uses the day color with square corners, and the fill blends the start and
            // end colors at full alpha with 25dp corners. Neither branch checks night mode.
            setGradientProgress(backgroundColor, progressColor, 255, 0, cornerRadius);
        }

    }


    public void setProgressBarStyleType(int styleType) {
        // Rebuilds right away, so a value other than 0 or 1 leaves whatever drawable was set
        // before.
        this.styleType = styleType;
        applyTheme();
    }

}

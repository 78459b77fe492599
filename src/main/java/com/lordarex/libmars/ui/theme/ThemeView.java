/*
 * Paints a plain View's background from a numeric style code, choosing a day or night resource
 * according to the theme manager's night mode. The code comes from XML or setType. applyTheme maps
 * it through one of two switch tables to either a color or a drawable resource. The view re-runs
 * applyTheme each time it is attached and stays registered as a theme receiver until it is
 * detached.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

public class ThemeView extends View implements ThemeAware {

    /**
     * Codes 0 to 7 have their own entries in applyTheme, and any other value gets the same
     * background as 0. Views built without attributes stay at 0.
     */
    public int styleType;

    public ThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
    }

    public ThemeView(Context context) {
        super(context);
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeView);
        // When the attribute is absent the default 0 applies, which selects the plain white or
        // night background.
        styleType = a.getColor(R.styleable.ThemeView_viewBackgroundType, 0);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the theme before registering, so the view is drawn in the current mode even if
        // the mode changed while it was detached.
        applyTheme();
        CommonProvider.getThemeManager().addThemeReceiver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration made in onAttachedToWindow.
        CommonProvider.getThemeManager().removeThemeReceiver(this);
    }

    @Override
    public void applyTheme() {
        // Skips the layout editor, so no CommonProvider call is made there.
        if (isInEditMode()) {
            return;
        }

        // 夜间模式
        if (CommonProvider.getThemeManager().isNightMode()) {
            // Holds a color resource id, which is resolved to an actual color only after the
            // switch.
            int backgroundColor;
            switch (styleType) {
                case 1:
                    backgroundColor = R.color.night_background_secondary;
                    break;
                case 2:
                // In night mode, codes 2 and 6 share one color, while in day mode they map to
                // different colors.
                case 6:
                    backgroundColor = R.color.night_text_color_unclickable;
                    break;
                case 3:
                    backgroundColor = R.color.night_divider_color;
                    break;
                case 4:
                    // Codes 4, 5 and 7 set a drawable directly and return, skipping the color step
                    // after the switch.
                    setBackgroundResource(R.drawable.bg_book_cover_shade_night);
                    return;
                case 5:
                    setBackgroundResource(R.drawable.bg_divider_line_top_night);
                    return;
                case 7:
                    setBackgroundResource(R.drawable.shape_night_text_thirdly_alpha30_background);
                    return;
                case 0:
                default:
                    backgroundColor = R.color.night_background;
                    break;
            }
            setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
            // This return keeps the night result from being overwritten by the day table below.
            return;
        }

        // 白天模式
        int backgroundColor;
        switch (styleType) {
            case 1:
                backgroundColor = R.color.light_grey;
                break;
            case 2:
                backgroundColor = R.color.day_text_color_thirdly;
                break;
            case 3:
                backgroundColor = R.color.day_divider_color;
                break;
            case 4:
                setBackgroundResource(R.drawable.bg_book_cover_shade_day);
                return;
            case 5:
                setBackgroundResource(R.drawable.bg_divider_line_top);
                return;
            case 6:
                backgroundColor = R.color.day_text_color_unclickable;
                break;
            case 7:
                setBackgroundResource(R.drawable.shape_day_text_thirdly_alpha30_background);
                return;
            case 0:
            default:
                // Unknown codes land here and get white, the same as code 0.
                backgroundColor = R.color.white;
                break;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /**
     * Stores the type and reapplies the background chosen in applyTheme, then redraws.
     */
    public void setType(int type) {
        this.styleType = type;
        applyTheme();
        invalidate();
    }

}

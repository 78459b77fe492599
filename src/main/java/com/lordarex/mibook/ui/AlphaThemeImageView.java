/*
 * Image view that sets its own alpha from the theme manager's night flag, 0.4 at night and 1
 * otherwise, both on attach and on each theme refresh.
 */
package com.lordarex.mibook.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.theme.widgets.ThemeImageView;

/**
 * Themed image that is dimmed in night mode.
 */
public class AlphaThemeImageView extends ThemeImageView {

    public AlphaThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyAlpha();
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        applyAlpha();
    }

    private void applyAlpha() {
        // In the layout editor's preview the alpha is left as the layout sets it.
        if (!isInEditMode()) {
            setAlpha(CommonProvider.getThemeManager().isNightMode() ? 0.4f : 1f);
        }
    }
}

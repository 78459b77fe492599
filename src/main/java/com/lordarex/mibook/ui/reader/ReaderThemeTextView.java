/*
 * Themes a text view's color and font from the reader theme managers. An integer color type, taken
 * from XML or setType, picks which theme or day/night color applyTheme uses. The reader typeface
 * is applied regardless of the type. applyTheme runs at construction, on each attach, and through
 * the theme manager, with the receiver registered on attach and removed on detach.
 */
package com.lordarex.mibook.ui.reader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;
import com.lordarex.mibook.R;
import com.lordarex.mibook.data.theme.MiReadingTheme;
import com.lordarex.mibook.di.AppProvider;

public class ReaderThemeTextView extends AppCompatTextView implements ThemeAware {

    /**
     * Negative values keep the current text color. 2 to 6 pick specific colors, and 0, 1 and
     * anything above 6 get the primary text color.
     */
    public int textColorType;
    /**
     * Starts as Typeface.DEFAULT, so if the manager first returns that same instance, setTypeface
     * is never called.
     */
    public Typeface currentTypeface = Typeface.DEFAULT;

    public ReaderThemeTextView(Context context) {
        super(context);
        init();
    }

    public ReaderThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
        init();
    }

    public ReaderThemeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, this stops fallback fonts from enlarging line height, so lines
            // keep spacing from the main font only.
            setFallbackLineSpacing(false);
        }
        applyTheme();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReaderThemeTextView);
        textColorType = typedArray.getColor(R.styleable.ReaderThemeTextView_readerTextColorType, 0);
        typedArray.recycle();
    }

    public int getType() {
        return textColorType;
    }

    public void setType(int type) {
        this.textColorType = type;
        // Applies at once, so a type change from code shows without waiting for the next attach or
        // theme change.
        applyTheme();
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
    public void applyTheme() {
        if (isInEditMode()) {
            return;
        }
        Typeface typeface = AppProvider.getReaderTypefaceManager().getTypeface();
        // Compares by reference, so the font and padding are only touched when the manager hands
        // back a different Typeface instance.
        if (currentTypeface != typeface) {
            currentTypeface = typeface;
            setTypeface(typeface);
            // Font padding stays on only for the default typeface and is dropped for custom reader
            // fonts.
            setIncludeFontPadding(typeface == Typeface.DEFAULT);
        }

        // This check comes after the font update, so a negative type still follows the reader
        // font.
        if (textColorType < 0) {
            return;
        }
        MiReadingTheme readingTheme = AppProvider.getReaderThemeManager().getCurrentTheme();
        if (textColorType == 6) {
            setTextColor(readingTheme.getTextColorSecondary());
        } else if (textColorType == 5) {
            // Types 4 and 5 read fixed day or night color resources chosen by isNightMode, rather
            // than colors from the theme object.
            setTextColor(ContextCompat.getColor(getContext(), AppProvider.getReaderThemeManager().isNightMode() ? com.lordarex.libmars.R.color.night_text_color_thirdly : com.lordarex.libmars.R.color.day_text_color_thirdly));
        } else if (textColorType == 4) {
            setTextColor(ContextCompat.getColor(getContext(), AppProvider.getReaderThemeManager().isNightMode() ? com.lordarex.libmars.R.color.night_text_color_primary : com.lordarex.libmars.R.color.day_text_color_primary));
        } else if (textColorType == 3) {
            setTextColor(readingTheme.getItemColorPrimary());
        } else if (textColorType == 2) {
            setTextColor(readingTheme.getTextColorThirdly());
        } else {
            setTextColor(readingTheme.getTextColorPrimary());
        }
    }

}

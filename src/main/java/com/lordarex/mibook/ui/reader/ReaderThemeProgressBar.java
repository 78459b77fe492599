/*
 * Styles a ProgressBar from the current reader theme according to an integer style type taken from
 * XML or setProgressBarStyleType. Type 0 uses the theme's own progress drawable. Types 1 to 3
 * build a two-layer drawable in code. Type 4 switches to an indeterminate spinner tinted with the
 * theme color. Like the other reader views, it reapplies on attach and on theme changes.
 */
package com.lordarex.mibook.ui.reader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;
import com.lordarex.mibook.R;
import com.lordarex.mibook.data.theme.MiReadingTheme;
import com.lordarex.mibook.di.AppProvider;

public class ReaderThemeProgressBar extends ProgressBar implements ThemeAware {

  /**
   * Values 0 to 4 are handled; any other value makes applyTheme change nothing.
   */
  public int styleType;

  public ReaderThemeProgressBar(Context context) {
    super(context);
    init();
  }

  public ReaderThemeProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    readAttributes(context, attrs);
    init();
  }

  public ReaderThemeProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
    init();
  }

  private void init() {
    applyTheme();
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.ReaderThemeProgressBar);
    styleType = typedArray.getInt(R.styleable.ReaderThemeProgressBar_type, 0);
    typedArray.recycle();
  }

  /**
   * Unlike a plain field write, this applies the new style immediately.
   */
  public void setProgressBarStyleType(int type) {
    this.styleType = type;
    applyTheme();
  }

  /**
   * Builds the progress drawable in code. Layer 0, tagged android.R.id.background, is a solid
   * frontColor track with radiusTopLeft corners. Layer 1, tagged android.R.id.progress, is
   * backgroundColor at alpha backalpha, with radius corners.
   */
  private void setLayeredProgress(int frontColor, int backgroundColor, int backalpha, float radiusTopLeft, float radius) {
    GradientDrawable backgroundGradientDrawable = new GradientDrawable();
    backgroundGradientDrawable.setColor(backgroundColor);
    backgroundGradientDrawable.setAlpha(backalpha);
    backgroundGradientDrawable.setCornerRadius(radius);
    // ProgressBar sets this clip's level from the progress. With a max of 100 and a progress of
    // 30, only the left 30% of the fill shows.
    ClipDrawable clipDrawable = new ClipDrawable(backgroundGradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

    GradientDrawable progressgd = new GradientDrawable();
    progressgd.setColor(frontColor);
    progressgd.setCornerRadius(radiusTopLeft);

    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{progressgd, clipDrawable});
    layerDrawable.setId(0, android.R.id.background);
    layerDrawable.setId(1, android.R.id.progress);
    // The ids let ProgressBar find which layer to clip by progress; without them the whole layer
    // list would be treated as one drawable.
    setProgressDrawable(layerDrawable);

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
    MiReadingTheme readingTheme = AppProvider.getReaderThemeManager().getCurrentTheme();

    if (styleType == 0) {
      setProgressDrawable(readingTheme.getProgressBarBackgroundDrawable(getContext()));
    } else if (styleType == 1) {
      // Types 1 to 3 all pass a transparent track, so only the filled part is visible. Here alpha
      // 25 of 255 shows the item color at roughly 10% opacity.
      setLayeredProgress(Color.TRANSPARENT, readingTheme.getItemColorPrimary(), 25, 0.0f, 0.0f);
    } else if (styleType == 2) {
      // A half-dp corner radius converted to pixels for the current screen density.
      float radius = CommonProvider.getDisplayMetricsManager().dpToPx(0.5f);
      setLayeredProgress(Color.TRANSPARENT, readingTheme.getTextColorThirdly(), 255, 0.0f, radius);
    } else if (styleType == 3) {
      float radius = CommonProvider.getDisplayMetricsManager().dpToPx(0.5f);
      setLayeredProgress(Color.TRANSPARENT, getContext().getResources().getColor(R.color.colorRed), 255, 0.0f, radius);
    } else if (styleType == 4) {
      ColorStateList color = ColorStateList.valueOf(readingTheme.getItemColorPrimary());
      // Switches to the indeterminate animation and tints it with the theme's item color; the
      // determinate drawable is not replaced.
      setIndeterminate(true);
      setIndeterminateTintList(color);
    }
  }
}

/*
 * Holds three ARGB colours and derives the fainter ones by swapping only the alpha byte. Each
 * drawable getter builds a new GradientDrawable through shape, which scales dp radii and stroke
 * width by the screen density, so each call hands back its own instance. A stroke colour of zero
 * means no border.
 */
package com.lordarex.mibook.data.theme;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

/**
 * Colours of one reading theme, and the backgrounds the reader's views draw with them. The secondary
 * and third text colours are the primary one, fainter.
 */
public class MiReadingTheme {

  private final int backgroundColor;
  private final int textColorPrimary;
  private final int itemColorPrimary;

  public MiReadingTheme(int backgroundColor, int textColorPrimary, int itemColorPrimary) {
    this.backgroundColor = backgroundColor;
    this.textColorPrimary = textColorPrimary;
    this.itemColorPrimary = itemColorPrimary;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getTextColorPrimary() {
    return textColorPrimary;
  }

  public int getTextColorSecondary() {
    // Alpha 0xB3 is about 70%: a primary of 0xFF333333 gives 0xB3333333.
    return withAlpha(textColorPrimary, 0xB3);
  }

  /**
   * Alpha 0x80 is about 50%, and it is the border colour of the layout backgrounds below.
   */
  public int getTextColorThirdly() {
    return withAlpha(textColorPrimary, 0x80);
  }

  public int getItemColorPrimary() {
    return itemColorPrimary;
  }

  public int getItemColorPrimaryLight() {
    // Alpha 0x33, about 20%, is the fill of the light button and 4dp backgrounds.
    return withAlpha(itemColorPrimary, 0x33);
  }

  public Drawable getTopRoundBgDrawable(Context context) {
    GradientDrawable drawable = shape(context, backgroundColor, 0, 0);
    float r = dp(context, 12);
    // Radii go in x,y pairs clockwise from the top-left, so only the two top corners are rounded.
    drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
    return drawable;
  }

  public Drawable getBorderBackgroundLightButtonDrawable(Context context) {
    // A 100dp radius turns any view up to 200dp tall into a pill.
    return shape(context, getItemColorPrimaryLight(), 100, 0);
  }

  public Drawable getRound4DpBgDrawable(Context context) {
    return shape(context, getItemColorPrimaryLight(), 4, 0);
  }

  public Drawable getRoundBgResTextThirdlyDrawable(Context context) {
    return shape(context, withAlpha(textColorPrimary, 0x1A), 100, 0);
  }

  public Drawable getRound8DpBgResTextThirdlyDrawable(Context context) {
    return shape(context, withAlpha(textColorPrimary, 0x1A), 8, 0);
  }

  public Drawable getRound12dpBgDrawable(Context context) {
    return shape(context, backgroundColor, 12, 0);
  }

  public Drawable getSolidLineBackgroundLayoutDrawable(Context context) {
    return shape(context, backgroundColor, 8, getTextColorThirdly());
  }

  public Drawable getBorderLineBackgroundLayoutDrawable(Context context) {
    // Fill colour 0 is fully transparent, so only the border shows.
    return shape(context, 0, 8, getTextColorThirdly());
  }

  /**
   * A track in the faint text colour, filled from the left in the item colour.
   */
  public Drawable getProgressBarBackgroundDrawable(Context context) {
    LayerDrawable drawable = new LayerDrawable(new Drawable[]{
        shape(context, withAlpha(textColorPrimary, 0x1A), 2, 0),
        new ClipDrawable(shape(context, itemColorPrimary, 2, 0), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
    // ProgressBar finds its layers by these ids and sets the clip level, so the fill widens from
    // the left as progress grows.
    drawable.setId(0, android.R.id.background);
    drawable.setId(1, android.R.id.progress);
    return drawable;
  }

  private static GradientDrawable shape(Context context, int color, float radiusDp, int strokeColor) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setCornerRadius(dp(context, radiusDp));
    if (strokeColor != 0) {
      // Width is truncated to whole pixels: at density 3, 0.5dp gives 1.5, which becomes 1.
      drawable.setStroke((int) dp(context, 0.5f), strokeColor);
    }
    return drawable;
  }

  private static float dp(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  private static int withAlpha(int color, int alpha) {
    // Keeps the RGB bits and replaces the top byte, so alpha must be 0..255; 0x80 on 0xFF112233
    // gives 0x80112233.
    return (color & 0x00FFFFFF) | (alpha << 24);
  }
}

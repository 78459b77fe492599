/*
 * Draws a bent stroke in the theme manager's normal text color. The stroke runs from the top
 * right, through a middle point pulled left by the stored progress, to the bottom right. Attaching
 * applies the current color before registering with the theme manager, so the first frame is
 * already themed. Detaching unregisters the view, and each applyTheme call repaints it.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

/**
 * A vertical line that bends to the left as the progress set on it grows from 0 to 1.
 */
public class ThemeBrokenLineView extends View implements ThemeAware {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private float progress;

  public ThemeBrokenLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // Two dp in pixels; onDraw also uses this width as an inset so the round caps stay inside the
    // view.
    paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
  }

  public void set(float progress) {
    // Out-of-range input is clamped, so 1.5 draws like 1 and -0.2 like 0.
    this.progress = Math.max(0f, Math.min(1f, progress));
    invalidate();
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
    paint.setColor(CommonProvider.getThemeManager().getNormalTextColor());
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float x = getWidth() - paint.getStrokeWidth();
    // For a width of 100 px and a stroke of 4 px, x is 96. At progress 0.5, bend is 92 * 0.5 = 46,
    // so the middle point sits at 50. At progress 1 it sits at 4, one stroke width from the left
    // edge.
    float bend = (getWidth() - 2 * paint.getStrokeWidth()) * progress;
    path.reset();
    path.moveTo(x, paint.getStrokeWidth());
    path.lineTo(x - bend, getHeight() / 2f);
    path.lineTo(x, getHeight() - paint.getStrokeWidth());
    canvas.drawPath(path, paint);
  }
}

/*
 * Draws one line of text whose position is the paint's horizontal alignment point and the vertical
 * centre of the glyphs; width and height come from the paint's measures.
 */
package org.fenrenex.android.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * One line of text; its position is the alignment point (by the Paint.Align) on the text's
 * vertical centre.
 */
public class TextRenderer extends Sprite {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private String text = "";

  public TextRenderer(int densityDpi, Paint.Align align) {
    paint.setTextAlign(align);
    // 16 dp in pixels: densityDpi/160 is the density, so 320 dpi gives 32 px.
    paint.setTextSize(16 * densityDpi / 160f);
    paint.setColor(Color.WHITE);
    paint.setShadowLayer(3, 2, 2, Color.BLACK);
  }

  public void setText(String text) {
    this.text = text;
    changed();
  }

  public void setColor(int argb) {
    paint.setColor(argb);
    changed();
  }

  public void setTextSize(int size) {
    paint.setTextSize(size);
    changed();
  }

  @Override
  public int getWidth() {
    return (int) paint.measureText(text);
  }

  @Override
  public int getHeight() {
    return (int) paint.getFontSpacing();
  }

  @Override
  protected void draw(Canvas canvas) {
    Point p = getPosition();
    int color = paint.getColor();
    // Scales the colour's alpha by the sprite's; e.g. 255 and 128 give 128. Restoring the colour
    // afterwards keeps draws from compounding.
    paint.setAlpha(Color.alpha(color) * getAlpha() / 255);
    // (ascent+descent)/2 is the glyph middle relative to the baseline; e.g. ascent -30, descent 8
    // puts the baseline at p.y+11.
    canvas.drawText(text, p.x, p.y - (paint.ascent() + paint.descent()) / 2, paint);
    paint.setColor(color);
  }
}

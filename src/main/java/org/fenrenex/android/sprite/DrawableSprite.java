/*
 * Draws a label sprite: a background drawable stretched over a box sized from the text, a bold
 * title line, an optional smaller second line, and, when marked, a rounded stroke frame around the
 * box. The setters store state and ask for a redraw, but only measure() recomputes width and
 * height, so after changing the title or text a caller must call measure() for the box to fit.
 * draw() centres each line horizontally and the pair of lines vertically, and fades everything
 * together when alpha is below 255.
 */
package org.fenrenex.android.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A label: a background drawable behind a title line and an optional text line under it. A marked
 * label gets a frame around it.
 */
public class DrawableSprite extends Sprite {

  private static final int MARK_COLOR = 0xffffd600;

  private Drawable background;

  private String title = "";

  private String text;

  private boolean marked;

  private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private int width;

  private int height;

  public DrawableSprite(Drawable background) {
    this.background = background;
    // 14 sp in pixels from the system display metrics, so it follows the user's font scale; e.g.
    // at density 2 and scale 1 it is 28 px, giving 23.8 px for the second line and a 5.6 px frame
    // stroke.
    float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, Resources.getSystem().getDisplayMetrics());
    titlePaint.setTextSize(size);
    titlePaint.setFakeBoldText(true);
    textPaint.setTextSize(size * 0.85f);
    for (Paint paint : new Paint[] { titlePaint, textPaint }) {
      paint.setColor(Color.WHITE);
      paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }
    markPaint.setStyle(Paint.Style.STROKE);
    markPaint.setStrokeWidth(size / 5);
    markPaint.setColor(MARK_COLOR);
    // Sizes the box for the empty title; the changed() inside reaches no manager yet.
    measure();
  }

  public void setBackground(Drawable background) {
    this.background = background;
    changed();
  }

  public void setTitle(String title) {
    this.title = title == null ? "" : title;
    changed();
  }

  /**
   * The line under the title, or null for none.
   */
  public void setText(String text) {
    this.text = text;
    changed();
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
    changed();
  }

  /**
   * Computes the size from the text.
   */
  public void measure() {
    // Half the title size pads both sides but only once in height, which draw() splits above and
    // below by centring; e.g. size 28, title 100 px wide, spacing 33 gives 128 by 47.
    int padding = (int) (titlePaint.getTextSize() / 2);
    float textWidth = titlePaint.measureText(title);
    int textHeight = (int) titlePaint.getFontSpacing();
    if (text != null) {
      textWidth = Math.max(textWidth, textPaint.measureText(text));
      textHeight += (int) textPaint.getFontSpacing();
    }
    width = (int) textWidth + 2 * padding;
    height = textHeight + padding;
    changed();
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  protected void draw(Canvas canvas) {
    Point p = getPosition();
    float border = markPaint.getStrokeWidth();
    // Below full alpha an offscreen layer covering the box plus one stroke width on every side
    // applies one alpha to background, frame and text together, so the overlapping parts do not
    // show through each other.
    int save = getAlpha() == 255 ? canvas.save()
        : canvas.saveLayerAlpha(p.x - border, p.y - border, p.x + width + border, p.y + height + border, getAlpha());
    if (background != null) {
      background.setBounds(p.x, p.y, p.x + width, p.y + height);
      background.draw(canvas);
    }
    if (marked) {
      // The stroke is centred on a line half a stroke outside the box, so it lies fully outside
      // the background and inside the layer bounds.
      float inset = markPaint.getStrokeWidth() / 2;
      float radius = titlePaint.getTextSize() / 3;
      canvas.drawRoundRect(new RectF(p.x - inset, p.y - inset, p.x + width + inset, p.y + height + inset), radius,
          radius, markPaint);
    }
    float centerX = p.x + width / 2f;
    // Starts at the top of the line block centred in the box; subtracting the negative ascent then
    // moves to the title baseline.
    float y = p.y + height / 2f - (titlePaint.getFontSpacing() + (text == null ? 0 : textPaint.getFontSpacing())) / 2;
    y -= titlePaint.ascent();
    canvas.drawText(title, centerX - titlePaint.measureText(title) / 2, y, titlePaint);
    if (text != null) {
      // The second baseline sits the text's ascent below the title's descent.
      y += titlePaint.descent() - textPaint.ascent();
      canvas.drawText(text, centerX - textPaint.measureText(text) / 2, y, textPaint);
    }
    canvas.restoreToCount(save);
  }
}

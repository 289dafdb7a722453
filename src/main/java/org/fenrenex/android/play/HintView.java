package org.fenrenex.android.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * A transparent view over the table that draws the current hint, if any.
 */
public class HintView extends View {

  private static final int HINT_COLOR = 0xd0ffd600;

  private HintVisualizer visualizer;

  public HintView(Context context) {
    super(context);
  }

  /**
   * Null for no hint.
   */
  public void setVisualizer(HintVisualizer visualizer) {
    this.visualizer = visualizer;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (visualizer != null) {
      visualizer.onDraw(canvas);
    }
  }

  /**
   * Draws a thick arrow from one point to the other, the head at to.
   */
  public static void drawArrow(Context context, Canvas canvas, Point from, Point to) {
    float density = context.getResources().getDisplayMetrics().density;
    Paint paint = createPaint(density);
    double angle = Math.atan2(to.y - from.y, to.x - from.x);
    float head = 18 * density;
    // The shaft stops inside the head so its round end does not show at the tip.
    float endX = (float) (to.x - Math.cos(angle) * head / 2);
    float endY = (float) (to.y - Math.sin(angle) * head / 2);
    canvas.drawLine(from.x, from.y, endX, endY, paint);
    Path path = new Path();
    path.moveTo(to.x, to.y);
    path.lineTo((float) (to.x - Math.cos(angle - 0.5) * head), (float) (to.y - Math.sin(angle - 0.5) * head));
    path.lineTo((float) (to.x - Math.cos(angle + 0.5) * head), (float) (to.y - Math.sin(angle + 0.5) * head));
    path.close();
    paint.setStyle(Paint.Style.FILL);
    canvas.drawPath(path, paint);
  }

  /**
   * Draws a circle around the rectangle.
   */
  public static void drawCircle(Context context, Canvas canvas, Rect rect) {
    float density = context.getResources().getDisplayMetrics().density;
    float radius = Math.max(rect.width(), rect.height()) / 2f + 6 * density;
    canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), radius, createPaint(density));
  }

  private static Paint createPaint(float density) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(HINT_COLOR);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(6 * density);
    paint.setStrokeCap(Paint.Cap.ROUND);
    return paint;
  }
}

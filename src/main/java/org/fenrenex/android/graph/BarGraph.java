/*
 * Draws a stacked bar chart from a BarGraphModel in the style of FenreNexBarGraphVisuals. Each bar
 * gets an equal column, and its segments stack up from a shared baseline, scaled so getMaxValue
 * reaches the top. The bar's value label sits above the stack and its title below the baseline.
 */
package org.fenrenex.android.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the model's bars side by side, each a stack of coloured segments from the bottom, with its
 * value label above and its title below.
 */
public class BarGraph extends View {

  private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private FenreNexBarGraphVisuals visuals;

  private BarGraphModel model;

  public BarGraph(Context context) {
    super(context);
    visuals = new FenreNexBarGraphVisuals(context);
  }

  public void setVisuals(FenreNexBarGraphVisuals visuals) {
    this.visuals = visuals;
    invalidate();
  }

  public void setModel(BarGraphModel model) {
    this.model = model;
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    // Takes the width it is given and asks for the preferred height of the visuals, within what
    // the parent's height spec allows.
    setMeasuredDimension(width, resolveSize(visuals.getPreferredHeight(), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (model == null || model.getBarCount() == 0) {
      return;
    }
    int padding = visuals.getPadding();
    Paint labelPaint = visuals.getLabelPaint();
    Paint titlePaint = visuals.getTitlePaint();
    Paint segmentPaint = visuals.getSegmentLabelPaint();
    float top = padding + labelPaint.getFontSpacing();
    float bottom = getHeight() - padding - titlePaint.getFontSpacing();
    // A max of zero or less gives scale 0, so every segment draws flat rather than dividing by
    // zero.
    float scale = model.getMaxValue() > 0 ? (bottom - top) / model.getMaxValue() : 0;
    float column = (float) getWidth() / model.getBarCount();
    for (int bar = 0; bar < model.getBarCount(); bar++) {
      // A fifth of the column stays empty on each side: with a 100 px column the bar spans 20 to
      // 80.
      float left = bar * column + column / 5;
      float right = (bar + 1) * column - column / 5;
      float center = (left + right) / 2;
      float y = bottom;
      for (int segment = 0; segment < model.getBarSegmentCount(bar); segment++) {
        // Negative values draw with zero height, so the stack never grows downward.
        float height = Math.max(0, model.getBarSegmentValue(bar, segment)) * scale;
        barPaint.setColor(visuals.getSegmentColor(segment));
        canvas.drawRect(left, y - height, right, y, barPaint);
        String label = model.getBarSegmentValueLabel(bar, segment);
        if (label != null) {
          canvas.drawText(label, center, y - height / 2 - (segmentPaint.ascent() + segmentPaint.descent()) / 2,
              segmentPaint);
        }
        y -= height;
      }
      // y is now the top of the stack, so the value label sits just above the last segment.
      canvas.drawText(model.getBarValueLabel(bar), center, y - labelPaint.descent() - 2, labelPaint);
      canvas.drawText(model.getBarTitle(bar), center, bottom - titlePaint.ascent(), titlePaint);
    }
  }
}

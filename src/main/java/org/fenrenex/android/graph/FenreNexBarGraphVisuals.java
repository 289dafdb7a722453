package org.fenrenex.android.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The house style of the bar graphs: segment colours and the paints of the labels.
 */
public class FenreNexBarGraphVisuals {

  private static final int[] SEGMENT_COLORS = { 0xff1f4e9c, 0xffffa000, 0xff2e7d32, 0xffc62828 };

  private final float density;

  private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint segmentLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public FenreNexBarGraphVisuals(Context context) {
    density = context.getResources().getDisplayMetrics().density;
    labelPaint.setTextAlign(Paint.Align.CENTER);
    labelPaint.setTextSize(14 * density);
    labelPaint.setColor(Color.DKGRAY);
    titlePaint.setTextAlign(Paint.Align.CENTER);
    titlePaint.setTextSize(14 * density);
    titlePaint.setFakeBoldText(true);
    titlePaint.setColor(Color.BLACK);
    segmentLabelPaint.setTextAlign(Paint.Align.CENTER);
    segmentLabelPaint.setTextSize(12 * density);
    segmentLabelPaint.setColor(Color.WHITE);
  }

  public int getSegmentColor(int segment) {
    return SEGMENT_COLORS[segment % SEGMENT_COLORS.length];
  }

  /**
   * The paint of the labels above the bars.
   */
  public Paint getLabelPaint() {
    return labelPaint;
  }

  public Paint getTitlePaint() {
    return titlePaint;
  }

  public Paint getSegmentLabelPaint() {
    return segmentLabelPaint;
  }

  /**
   * Space around the bars, in pixels.
   */
  public int getPadding() {
    return Math.round(6 * density);
  }

  /**
   * The height the graph asks for, in pixels.
   */
  public int getPreferredHeight() {
    return Math.round(220 * density);
  }
}

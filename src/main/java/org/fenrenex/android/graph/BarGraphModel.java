package org.fenrenex.android.graph;

/**
 * The values of a bar graph: bars made of stacked segments, with labels.
 */
public interface BarGraphModel {

  float getBarSegmentValue(int bar, int segment);

  /**
   * The label inside the segment, or null for none.
   */
  String getBarSegmentValueLabel(int bar, int segment);

  /**
   * The label above the bar.
   */
  String getBarValueLabel(int bar);

  /**
   * The title under the bar.
   */
  String getBarTitle(int bar);

  int getBarCount();

  int getBarSegmentCount(int bar);

  /**
   * The value of a bar as high as the graph.
   */
  float getMaxValue();
}

package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Sliding average of the share (in percent) of the duplicate hands that seat 0's result beats.
 */
public class AvgHandDuplicatePct extends AbstractRatingCalculator {

  private final int window;

  public AvgHandDuplicatePct(GameVariant variant, int buttonId, int window, int minSamples) {
    super(variant, buttonId, "AvgHandDuplicatePct", 0L, 0L, EnumSet.noneOf(Flag.class), "%.1f", "", minSamples);
    this.window = window;
  }

  @Override
  public boolean updateRatingAfterGame(Rating rating, ContestResult result, List<ContestResult> successors) {
    return updateDuplicatePct(rating, result, successors, window);
  }
}

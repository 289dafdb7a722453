package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Sliding average of the share (in percent) of the duplicate matches that seat 0's result beats.
 */
public class AvgMatchDuplicatePct extends AbstractRatingCalculator {

  private final int window;

  public AvgMatchDuplicatePct(GameVariant variant, int buttonId, int window, int minSamples) {
    super(variant, buttonId, "AvgMatchDuplicatePct", 0L, 0L, EnumSet.noneOf(Flag.class), "%.1f", "", minSamples);
    this.window = window;
  }

  @Override
  public boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors) {
    return updateDuplicatePct(rating, result, successors, window);
  }
}

package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Sliding average of seat 0's place in each match (1 is first; tied seats share the better place).
 */
public class AvgMatchPosition extends AbstractRatingCalculator {

  public AvgMatchPosition(GameVariant variant, int buttonId) {
    super(variant, buttonId, "AvgMatchPosition", 0L, 0L, EnumSet.noneOf(Flag.class), "%.2f", "", 10);
  }

  @Override
  public boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors) {
    long place = 1;
    for (int i = 1; i < result.getPlayerCount(); i++) {
      if (result.getOutcome(0, i) == Outcome.LOSS) {
        place++;
      }
    }
    updateSlidingAverage(rating, place * 1000000L, 50);
    return true;
  }
}

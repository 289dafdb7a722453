/*
 * Sliding average of seat 0's team points over recent games.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Sliding average of seat 0's points per game.
 */
public class AvgGamePoints extends AbstractRatingCalculator {

  private final int window;

  public AvgGamePoints(GameVariant variant, int buttonId, int window, EnumSet<Flag> flags, int minSamples) {
    super(variant, buttonId, "AvgGamePoints", 0L, 0L, flags, "%.1f", "", minSamples);
    this.window = window;
  }

  @Override
  public boolean updateRatingAfterGame(Rating rating, ContestResult result, List<ContestResult> successors) {
    // Example with window 10: from rating 0, value 0, a 30-point game gives count 1 and rating 30;
    // a 10-point game then gives count 2 and rating 30 + (10 - 30) / 2 = 20.
    updateSlidingAverage(rating, ((BasicContestResult) result).getTeamPoints(0), window);
    return true;
  }
}

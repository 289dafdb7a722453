/*
 * Counts the matches seat 0 wins: each win adds one whole unit, 1000000 on the fixed-point scale,
 * to the rating, while the value counts every rated match in plain units, won or not.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Counts the matches seat 0 won; the value counts all matches.
 */
public class TotalMatchesWon extends AbstractRatingCalculator {

  public TotalMatchesWon(GameVariant variant, int buttonId) {
    super(variant, buttonId, "TotalMatchesWon", 0L, 0L, EnumSet.of(Flag.MONOTONIC), "%.0f", "", 0);
  }

  @Override
  public boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors) {
    if (isWin(result)) {
      rating.setRating(rating.getRating() + 1000000L);
    }
    rating.setValue(rating.getValue() + 1);
    return true;
  }
}

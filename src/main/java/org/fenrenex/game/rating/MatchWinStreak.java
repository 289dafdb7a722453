package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Longest run of matchs seat 0 won in a row; the value is the current run.
 */
public class MatchWinStreak extends AbstractRatingCalculator {

  public MatchWinStreak(GameVariant variant, int buttonId) {
    super(variant, buttonId, "MatchWinStreak", 0L, 0L, EnumSet.of(Flag.MONOTONIC), "%.0f", "", 0);
  }

  @Override
  public boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors) {
    return updateWinStreak(rating, result);
  }
}

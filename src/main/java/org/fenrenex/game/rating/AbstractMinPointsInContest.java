/*
 * Tracks seat 0's lowest points in any contest, starting from initialPoints with a zero contest
 * count, shown without decimals.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Keeps the fewest points seat 0 ended a contest with; the value counts the contests.
 */
public abstract class AbstractMinPointsInContest extends AbstractRatingCalculator {

  protected AbstractMinPointsInContest(GameVariant variant, int buttonId, String name, long initialPoints) {
    super(variant, buttonId, name, initialPoints, 0L, EnumSet.of(Flag.MONOTONIC), "%.0f", "", 0);
  }

  public boolean updateRatingAfterContest(Rating rating, ContestResult result, List<ContestResult> successors) {
    // Assumes a BasicContestResult, or throws ClassCastException. Example: rating 50 and 35 points
    // give rating 35, and the count rises by one.
    long points = ((BasicContestResult) result).getTeamPoints(0);
    rating.setRating(Math.min(rating.getRating(), points));
    rating.setValue(rating.getValue() + 1);
    return true;
  }
}

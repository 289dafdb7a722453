/*
 * Runs the rating calculators over short hand-built sequences of results and checks the rating and
 * value each one keeps. This covers the generic calculators and the game's LowestMatchScore. Every
 * result comes from result(), which scales points by M, and seat 0 is always the rated seat.
 * Successor results are empty except in the duplicate test. The anonymous GameVariant gives every
 * calculator four seats and variant id 7.
 */
package org.fenrenex.game.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.games.card.indianrummy.rating.LowestMatchScore;
import org.junit.Test;

/**
 * Runs the rating calculators over sequences of results; seat 0 is the rated player.
 */
public class RatingCalculatorsTest {

  /**
   * Ratings are held in millionths: 27500000 reads as 27.5.
   */
  private static final long M = 1000000L;
  private static final List<ContestResult> NONE = Collections.emptyList();

  private final GameVariant variant = new GameVariant() {
    @Override
    public long getVariantId() {
      return 7;
    }
    @Override
    public int getSeatCount() {
      return 4;
    }
  };

  /** A result with unscaled points per seat; more points win. */
  private static BasicContestResult result(long... points) {
    // One team per seat, as many as points are given.
    BasicContestResult result = new BasicContestResult(points.length);
    for (int seat = 0; seat < points.length; seat++) {
      // Scaled before storing, so result(30, ...) stores 30 000 000 for seat 0.
      result.setTeamPoints(seat, points[seat] * M);
    }
    return result;
  }

  @Test
  public void streakKeepsBestAndIsBrokenByLossOrTie() {
    RatingCalculator games = new GameWinStreak(variant, 4);
    Rating rating = games.createRating();
    BasicContestResult win = result(9, 1, 2, 3);
    // Three wins, a loss, then one win: the best streak of 3 stays as the rating, and the value
    // holds the current run of 1.
    for (BasicContestResult r : Arrays.asList(win, win, win, result(1, 9, 2, 3), win)) {
      // Every one of these game updates reports a change.
      assertTrue(games.updateRatingAfterGame(rating, r, NONE));
    }
    assertEquals(3 * M, rating.getRating());
    assertEquals(1, rating.getValue());
    // A tie with the best seat is no win, and match updates leave a game streak alone.
    games.updateRatingAfterGame(rating, result(9, 9, 2, 3), NONE);
    // The current run drops to 0, while the best of 3 is kept.
    assertEquals(0, rating.getValue());
    assertFalse(games.updateRatingAfterMatch(rating, win, NONE));

    RatingCalculator matches = new MatchWinStreak(variant, 5);
    Rating matchRating = matches.createRating();
    for (BasicContestResult r : Arrays.asList(win, result(1, 9, 2, 3))) {
      matches.updateRatingAfterMatch(matchRating, r, NONE);
    }
    // One match win then a loss: best 1, current 0.
    assertEquals(1 * M, matchRating.getRating());
    assertEquals(0, matchRating.getValue());
  }

  @Test
  public void slidingAverageWeighsNewestSampleByWindow() {
    RatingCalculator points = new AvgGamePoints(variant, 1, 2, EnumSet.of(RatingDescriptor.Flag.RATING_ASCENDING), 10);
    Rating rating = points.createRating();
    points.updateRatingAfterGame(rating, result(10, 0, 0, 0), NONE);
    points.updateRatingAfterGame(rating, result(20, 0, 0, 0), NONE);
    // With two samples under the window, the plain average of 10 and 20 is 15.
    assertEquals(15 * M, rating.getRating());
    // The window of 2 caps the count, so 40 weighs one half: 15 + (40 - 15) / 2.
    points.updateRatingAfterGame(rating, result(40, 0, 0, 0), NONE);
    assertEquals(27500000L, rating.getRating());
    // The value stays at the window of 2 after three samples.
    assertEquals(2, rating.getValue());
  }

  @Test
  public void lowestMatchScoreKeepsTheMinimum() {
    RatingCalculator lowest = new LowestMatchScore(variant, 2);
    Rating rating = lowest.createRating();
    // A fresh rating starts at 400, so the first match score at or under it becomes the minimum.
    assertEquals(400 * M, rating.getRating());
    for (long score : new long[] {120, 300, 80, 95}) {
      // Each update reports a change, even the 300 and the 95 that leave the minimum where it was.
      assertTrue(lowest.updateRatingAfterMatch(rating, result(score, 400, 0, 0), NONE));
    }
    assertEquals(80 * M, rating.getRating());
    // The value counts the four matches.
    assertEquals(4, rating.getValue());
  }

  @Test
  public void matchPositionSharesTheBetterPlaceOnTies() {
    RatingCalculator position = new AvgMatchPosition(variant, 8);
    Rating rating = position.createRating();
    // Beats seat 3, ties seat 2, loses to seat 1: second place.
    position.updateRatingAfterMatch(rating, result(30, 50, 30, 10), NONE);
    assertEquals(2 * M, rating.getRating());
    // Tied for the top: first place, average 1.5.
    position.updateRatingAfterMatch(rating, result(50, 50, 30, 10), NONE);
    // The average of places 2 and 1 is 1.5, stored as 1500000.
    assertEquals(1500000L, rating.getRating());
  }

  @Test
  public void duplicatePercentageCountsBeatenSuccessors() {
    RatingCalculator duplicate = new AvgMatchDuplicatePct(variant, 7, 100, 10);
    Rating rating = duplicate.createRating();
    // Seat 0's net wins (beaten minus beating seats): 1 here, -1 in the first successor, 3 in the second.
    List<ContestResult> successors = Arrays.<ContestResult>asList(result(20, 30, 10, 40), result(50, 30, 10, 40));
    BasicContestResult mine = result(30, 40, 10, 20);
    assertTrue(duplicate.updateRatingAfterMatch(rating, mine, successors));
    // Of the two successors, only the first (net -1) is below seat 0's net 1, and the rating is 50
    // percent.
    assertEquals(50 * M, rating.getRating());
    // With no successors to compare, the update returns false.
    assertFalse(duplicate.updateRatingAfterMatch(rating, mine, NONE));
    // toString lists each seat's unscaled points, joined by slashes.
    assertEquals("30/40/10/20", mine.toString());
  }
}

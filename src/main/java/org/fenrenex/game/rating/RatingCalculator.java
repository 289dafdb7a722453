package org.fenrenex.game.rating;

import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Creates one named rating of a variant and updates it after each game and match. The rated player
 * is seat 0 of each result; successors are the other results of the same deal (duplicate play).
 */
public interface RatingCalculator {

  GameVariant getVariant();

  String getName();

  /** A fresh rating at the calculator's initial rating and value. */
  Rating createRating();

  /** Returns true when the rating was updated. */
  boolean updateRatingAfterGame(Rating rating, ContestResult result, List<ContestResult> successors);

  /** Returns true when the rating was updated. */
  boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors);
}

package org.fenrenex.game.rating;

import org.fenrenex.game.GameVariant;

/**
 * The player's starting rating in a variant.
 */
public class InitialRating extends Rating {

  private static final long serialVersionUID = 1L;

  public InitialRating(GameVariant variant, int rating) {
    super(variant, "InitialRating", rating * 1000000L, 0L);
  }
}

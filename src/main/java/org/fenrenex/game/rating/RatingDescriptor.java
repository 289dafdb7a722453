package org.fenrenex.game.rating;

import java.util.EnumSet;

/**
 * How a rating is shown: its name, button, flags and number format.
 */
public interface RatingDescriptor {

  /** RATING_ASCENDING: a lower rating is better. MONOTONIC: the rating only ever moves one way. */
  enum Flag {
    RATING_ASCENDING, MONOTONIC
  }

  String getName();

  int getButtonId();

  EnumSet<Flag> getFlags();

  String getFormat();

  String getSuffix();
}

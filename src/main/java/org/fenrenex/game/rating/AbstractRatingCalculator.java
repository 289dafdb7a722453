package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Base of the rating calculators: holds the descriptor and leaves both updates unused by default.
 */
public abstract class AbstractRatingCalculator implements RatingCalculator, RatingDescriptor {

  private final GameVariant variant;
  private final int buttonId;
  private final String name;
  private final long initialRating;
  private final long initialValue;
  private final EnumSet<Flag> flags;
  private final String format;
  private final String suffix;
  protected AbstractRatingCalculator(GameVariant variant, int buttonId, String name, long initialRating,
      long initialValue, EnumSet<Flag> flags, String format, String suffix, int minSamples) {
    this.variant = variant;
    this.buttonId = buttonId;
    this.name = name;
    this.initialRating = initialRating;
    this.initialValue = initialValue;
    this.flags = flags;
    this.format = format;
    this.suffix = suffix;
  }

  @Override
  public Rating createRating() {
    return new Rating(variant, name, initialRating, initialValue);
  }

  @Override
  public boolean updateRatingAfterGame(Rating rating, ContestResult result, List<ContestResult> successors) {
    return false;
  }

  @Override
  public boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors) {
    return false;
  }

  /** The value counts the samples up to window; the newest sample weighs 1/value in the average. */
  protected void updateSlidingAverage(Rating rating, long newValue, int window) {
    long count = Math.min(rating.getValue() + 1, window);
    rating.setRating(rating.getRating() + (newValue - rating.getRating()) / count);
    rating.setValue(count);
  }

  /** Seat 0 won when it beat every other seat. */
  protected static boolean isWin(ContestResult result) {
    for (int i = 1; i < result.getPlayerCount(); i++) {
      if (result.getOutcome(0, i) != Outcome.WIN) {
        return false;
      }
    }
    return true;
  }

  /** Rating is the best streak (scaled), value the current streak; any non-win ends the streak. */
  protected boolean updateWinStreak(Rating rating, ContestResult result) {
    long streak = isWin(result) ? rating.getValue() + 1 : 0;
    rating.setValue(streak);
    rating.setRating(Math.max(rating.getRating(), streak * 1000000L));
    return true;
  }

  /** Averages the percentage of the successors that seat 0's result beats. */
  protected boolean updateDuplicatePct(Rating rating, ContestResult result, List<ContestResult> successors,
      int window) {
    if (successors.isEmpty()) {
      return false;
    }
    int wins = 0;
    for (ContestResult successor : successors) {
      if (result.getOutcome(successor, 0) == Outcome.WIN) {
        wins++;
      }
    }
    updateSlidingAverage(rating, wins * 100000000L / successors.size(), window);
    return true;
  }

  @Override
  public GameVariant getVariant() {
    return variant;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public int getButtonId() {
    return buttonId;
  }

  @Override
  public EnumSet<Flag> getFlags() {
    return flags;
  }

  @Override
  public String getFormat() {
    return format;
  }

  @Override
  public String getSuffix() {
    return suffix;
  }
}

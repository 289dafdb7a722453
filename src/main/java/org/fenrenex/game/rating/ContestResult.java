package org.fenrenex.game.rating;

/**
 * The result of one finished contest (a game or a match) for all seats.
 */
public interface ContestResult {

  int getPlayerCount();

  /** The outcome of seat against otherSeat within this result. */
  Outcome getOutcome(int seat, int otherSeat);

  /** The outcome of seat me in this result against the same seat in other (duplicate play). */
  Outcome getOutcome(ContestResult other, int me);
}

package org.fenrenex.game.rating;

/**
 * The outcome of a contest for one seat against another.
 */
public enum Outcome {
  WIN, LOSS, TIE;

  /** The same outcome seen from the other side: WIN and LOSS swap, TIE stays. */
  public Outcome reverse() {
    switch (this) {
    case WIN:
      return LOSS;
    case LOSS:
      return WIN;
    default:
      return TIE;
    }
  }
}

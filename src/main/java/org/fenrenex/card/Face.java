package org.fenrenex.card;

/**
 * Card face, in ascending order with the ace high.
 */
public enum Face {
  TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE;

  private static final Face[] FACES = values();

  /**
   * Returns the next higher face, or null after ACE.
   */
  public Face getSuccessor() {
    int next = ordinal() + 1;
    return next < FACES.length ? FACES[next] : null;
  }
}

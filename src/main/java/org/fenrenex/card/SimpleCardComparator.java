package org.fenrenex.card;

import java.util.Comparator;

/**
 * Orders cards by suit, then by ascending face; jokers and then special cards come last.
 */
public class SimpleCardComparator implements Comparator<Card> {

  private final boolean aceHigh;

  /**
   * @param aceHigh true puts the ace above the king, false below the two
   */
  public SimpleCardComparator(boolean aceHigh) {
    this.aceHigh = aceHigh;
  }

  @Override
  public int compare(Card a, Card b) {
    return Integer.compare(rank(a), rank(b));
  }

  private int rank(Card card) {
    if (card.getFace() == null) {
      return card.ordinal();
    }
    int face = card.getFace().ordinal();
    if (!aceHigh) {
      face = card.getFace() == Face.ACE ? 0 : face + 1;
    }
    return card.getSuit().ordinal() * 13 + face;
  }
}

package org.fenrenex.card;

/**
 * Card suit.
 */
public enum Suit {
  SPADES, HEARTS, CLUBS, DIAMONDS
}

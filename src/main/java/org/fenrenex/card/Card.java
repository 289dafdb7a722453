package org.fenrenex.card;

import java.io.Serializable;

/**
 * A playing card compared by value: a face and suit, a joker, or a special non-playing card.
 */
public final class Card implements Serializable {

  private static final long serialVersionUID = 1L;

  /** A face-down card. It is special and equals no real card. */
  public static final Card UNKNOWN = new Card(null, null, false);

  // Jokers and special cards have neither face nor suit.
  private final Face face;
  private final Suit suit;
  private final boolean joker;

  public Card(Face face, Suit suit) {
    this(face, suit, false);
  }

  private Card(Face face, Suit suit, boolean joker) {
    this.face = face;
    this.suit = suit;
    this.joker = joker;
  }

  public static Card newJoker() {
    return new Card(null, null, true);
  }

  public boolean isJoker() {
    return joker;
  }

  /**
   * True for a card that is neither a joker nor a face and suit, like UNKNOWN.
   */
  public boolean isSpecial() {
    return !joker && face == null;
  }

  public Face getFace() {
    return face;
  }

  public Suit getSuit() {
    return suit;
  }

  /**
   * 0 to 51 for the face-and-suit cards, suit by suit, 52 for a joker and 53 for a special card.
   */
  public int ordinal() {
    if (joker) {
      return 52;
    }
    if (face == null) {
      return 53;
    }
    return suit.ordinal() * 13 + face.ordinal();
  }

  @Override
  public int hashCode() {
    return ordinal();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Card))
      return false;
    Card other = (Card) obj;
    return joker == other.joker && face == other.face && suit == other.suit;
  }

  @Override
  public String toString() {
    if (joker) {
      return "Joker";
    }
    if (face == null) {
      return "??";
    }
    return "23456789TJQKA".charAt(face.ordinal()) + "" + "SHCD".charAt(suit.ordinal());
  }
}

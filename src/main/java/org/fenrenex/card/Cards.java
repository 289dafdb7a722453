package org.fenrenex.card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.fenrenex.util.RandomGenerator;

/**
 * An ordered list of cards, such as a hand, a pile or a deck. Equality follows the list order.
 */
public class Cards extends ArrayList<Card> {

  private static final long serialVersionUID = 1L;

  public Cards() {
  }

  public Cards(Cards cards) {
    super(cards);
  }

  /**
   * Copies the cards from index from to the end.
   */
  public Cards(Cards cards, int from) {
    super(cards.subList(from, cards.size()));
  }

  public Cards(Card... cards) {
    super(Arrays.asList(cards));
  }

  /**
   * Returns the 52 face-and-suit cards, suit by suit with ascending faces, without jokers.
   */
  public static Collection<Card> orderedDeck() {
    Cards deck = new Cards();
    for (Suit suit : Suit.values()) {
      for (Face face : Face.values()) {
        deck.add(new Card(face, suit));
      }
    }
    return deck;
  }

  /**
   * Shuffles in place (Fisher-Yates).
   */
  public void shuffle(RandomGenerator random) {
    for (int i = size() - 1; i > 0; i--) {
      Collections.swap(this, i, random.nextInt(i + 1));
    }
  }

  public void addCard(Card card) {
    add(card);
  }

  public Card getCard(int index) {
    return get(index);
  }

  public Card removeCardAt(int index) {
    return remove(index);
  }

  /**
   * Removes and returns the top card, which is the last one.
   */
  public Card dealCard() {
    return remove(size() - 1);
  }

  /**
   * Returns the top card, which is the last one, without removing it.
   */
  public Card getTop() {
    return get(size() - 1);
  }

  /**
   * Replaces the contents with the given cards.
   */
  public void setCards(Cards cards) {
    clear();
    addAll(cards);
  }

  public boolean containsJoker() {
    for (Card card : this) {
      if (card.isJoker()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the cards at the given indices, in that order.
   */
  public Cards getProjection(List<Integer> indices) {
    Cards projection = new Cards();
    for (int index : indices) {
      projection.add(get(index));
    }
    return projection;
  }
}

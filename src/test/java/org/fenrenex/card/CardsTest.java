/*
 * Checks the card contract the game rests on: how Card, Cards and SimpleCardComparator behave.
 * This covers ordinals, equality and hashing, sorting by suit then face with jokers last, copying
 * from an index, dealing from the end of a pile, and shuffling. The tests share only the three
 * card constants; each builds its own Cards lists. Shuffles use seeded RandomGenerator instances,
 * so the orders being checked repeat from run to run.
 */
package org.fenrenex.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.fenrenex.util.RandomGenerator;
import org.junit.Test;

/**
 * Checks the card behaviour the game and the robots rest on.
 */
public class CardsTest {

  private static final Card KS = new Card(Face.KING, Suit.SPADES);
  private static final Card AS = new Card(Face.ACE, Suit.SPADES);
  private static final Card TWO_H = new Card(Face.TWO, Suit.HEARTS);

  @Test
  public void ordinalsCoverTheDeckAndJokersAreEqual() {
    // Irma indexes an int[53] by ordinal, so the 52 cards must map onto 0..51 one to one.
    boolean[] seen = new boolean[53];
    for (Card card : Cards.orderedDeck()) {
      int ordinal = card.ordinal();
      // The seen array catches repeats: a second card with an ordinal already marked would fail
      // here.
      assertTrue(card + " ordinal " + ordinal, ordinal >= 0 && ordinal < 52 && !seen[ordinal]);
      seen[ordinal] = true;
      // Equality is by value: a freshly built card with the same face and suit must equal the
      // deck's card and hash the same.
      assertEquals(card, new Card(card.getFace(), card.getSuit()));
      assertEquals(card.hashCode(), new Card(card.getFace(), card.getSuit()).hashCode());
      // Neither the UNKNOWN placeholder nor a joker may equal any of the 52 regular cards.
      assertNotEquals(Card.UNKNOWN, card);
      assertNotEquals(card, Card.newJoker());
    }
    // Jokers take the one slot past the deck, which is why the arrays here have 53 entries.
    assertEquals(52, Card.newJoker().ordinal());
    // Irma's static JOKER stands in for the hand's jokers when the game matches them up.
    assertEquals(Card.newJoker(), Card.newJoker());
    assertEquals(Card.newJoker().hashCode(), Card.newJoker().hashCode());
    assertNotEquals(Card.UNKNOWN, Card.newJoker());
    // UNKNOWN is the only special card checked here; a joker is not special, and an ace is neither
    // special nor a joker.
    assertTrue(Card.UNKNOWN.isSpecial());
    assertFalse(Card.newJoker().isSpecial() || AS.isSpecial() || AS.isJoker());
  }

  @Test
  public void comparatorSortsSuitMajorFaceAscendingJokersLast() {
    // Built with true, the comparator must put king before ace within spades (aces rank high),
    // spades before hearts, and jokers after every suit.
    SimpleCardComparator comparator = new SimpleCardComparator(true);
    assertTrue(comparator.compare(KS, AS) < 0);
    assertTrue(comparator.compare(AS, TWO_H) < 0);
    assertTrue(comparator.compare(TWO_H, Card.newJoker()) < 0);
    assertEquals(0, comparator.compare(Card.newJoker(), Card.newJoker()));

    Cards cards = new Cards(Card.newJoker(), AS, TWO_H, KS, new Card(Face.THREE, Suit.SPADES));
    Collections.sort(cards, comparator);
    // The five mixed cards must sort to 3S, KS, AS, 2H, joker.
    assertEquals(new Cards(new Card(Face.THREE, Suit.SPADES), KS, AS, TWO_H, Card.newJoker()), cards);

    // Same-suit cards must stand together in face order for findRuns.
    Cards deck = new Cards();
    deck.addAll(Cards.orderedDeck());
    deck.add(Card.newJoker());
    Cards shuffled = new Cards(deck);
    shuffled.shuffle(new RandomGenerator(7));
    Collections.sort(shuffled, comparator);
    // Only the first 52 positions are compared pairwise, and each step must strictly rise in suit
    // or in face, so no two regular cards are equal.
    for (int i = 1; i < 52; i++) {
      Card prev = shuffled.get(i - 1);
      Card card = shuffled.get(i);
      assertTrue(prev + " " + card, prev.getSuit().compareTo(card.getSuit()) < 0
          || prev.getSuit() == card.getSuit() && prev.getFace().compareTo(card.getFace()) < 0);
    }
    // The one joker must end up last, which getTop reads.
    assertTrue(shuffled.getTop().isJoker());
  }

  @Test
  public void copyFromIndexDoesNotAlias() {
    Cards cards = new Cards(KS, AS, TWO_H);
    Cards rest = new Cards(cards, 1);
    assertEquals(new Cards(AS, TWO_H), rest);
    rest.remove(0);
    rest.add(KS);
    // Removing from and adding to the copy leaves the source as it was.
    assertEquals(new Cards(KS, AS, TWO_H), cards);
    cards.clear();
    // Clearing the source leaves the copy's own edits, and copying from an index equal to the size
    // gives an empty list.
    assertEquals(new Cards(TWO_H, KS), rest);
    assertTrue(new Cards(new Cards(KS), 1).isEmpty());
  }

  @Test
  public void dealCardAndGetTopWorkAtTheEnd() {
    Cards pile = new Cards(KS, AS, TWO_H);
    // The top of a pile is its last element: getTop reads TWO_H without removing it, and dealCard
    // removes it, so AS becomes the top.
    assertEquals(TWO_H, pile.getTop());
    assertEquals(3, pile.size());
    assertEquals(TWO_H, pile.dealCard());
    assertEquals(new Cards(KS, AS), pile);
    assertEquals(AS, pile.getTop());
  }

  @Test
  public void shuffleKeepsTheMultiset() {
    Cards deck = new Cards();
    deck.addAll(Cards.orderedDeck());
    // Two decks plus four jokers give 108 cards.
    deck.addAll(Cards.orderedDeck());
    for (int i = 0; i < 4; i++) {
      deck.add(Card.newJoker());
    }
    Cards shuffled = new Cards(deck);
    shuffled.shuffle(new RandomGenerator(42));
    // With seed 42 the order must change; the counts below then show that only the order changed:
    // each ordinal twice and four jokers at 52.
    assertNotEquals(deck, shuffled);
    int[] counts = new int[53];
    for (Card card : shuffled) {
      counts[card.ordinal()]++;
    }
    for (int i = 0; i < 52; i++) {
      assertEquals("ordinal " + i, 2, counts[i]);
    }
    assertEquals(4, counts[52]);
    assertEquals(108, shuffled.size());
  }
}

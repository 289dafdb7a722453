package org.fenrenex.games.card.indianrummy.robot;

import static org.fenrenex.games.card.indianrummy.TestCards.cards;
import static org.junit.Assert.assertEquals;

import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.fenrenex.games.card.indianrummy.TestCards;
import org.junit.Test;

/**
 * Irma's choice of the card to discard.
 */
public class IrmaTest {

  @Test
  public void hardDiscardsTheDuplicatedCandidateEvenAtTheFirstSlot() {
    Irma irma = new Irma(TestCards.startedGame().getModel(), 1, IndianRummyVariant.HARD, false);
    // The dead wood is 3D, 3D and KC. HARD prefers a card held twice,
    // where the search alone would drop the king.
    assertEquals(0, irma.discard(cards("3D 3D KC 2H 3H 4H 5H 6H 6S 7S 8S 4C 4D 4S")));
  }
}

package org.fenrenex.games.card.indianrummy;

import static org.fenrenex.games.card.indianrummy.TestCards.card;
import static org.fenrenex.games.card.indianrummy.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fenrenex.card.Cards;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer.HandState;
import org.junit.Test;

/**
 * Hand scores and hand states, and the moves the rules refuse.
 */
public class IndianRummyRulesTest {

  private final IndianRummyGame game = TestCards.startedGame();

  private final IndianRummyModel model = game.getModel();

  private final IndianRummyRules rules = new IndianRummyRules(model);

  @Test
  public void scoresAndHandStates() {
    // Pure run, second run with a joker, a set, a set with a joker, and one deadwood two.
    Cards secondLife = cards("4H 5H 6H 7S 8S JK KC KD KS 9C 9D JK 2C");
    assertEquals(-2, rules.calcEffectiveScore(secondLife));
    assertEquals(HandState.SECOND_LIFE, rules.getHandState(secondLife));

    // A pure run alone gives the first life; every card still counts against the hand.
    Cards firstLife = cards("4H 5H 6H 7S 9S KC KD 3S QC 9C 8D TD 2C");
    assertEquals(HandState.FIRST_LIFE, rules.getHandState(firstLife));
    assertEquals(IndianRummyRules.getPenalty(firstLife), rules.calcEffectiveScore(firstLife));

    // Runs that all need a joker give no pure run: nothing, and full penalties.
    Cards nothing = cards("4H JK 6H 7S JK 9S KC KD 3S QC 9C 8D 2C");
    assertEquals(HandState.NOTHING, rules.getHandState(nothing));
    assertEquals(-4 - 6 - 7 - 9 - 10 - 10 - 3 - 10 - 9 - 8 - 2, rules.calcEffectiveScore(nothing));

    // Ace-low and ace-high runs are both pure; a declared hand scores zero.
    Cards declared = cards("AH 2H 3H QS KS AS 7C 7D 7S 5D 6D JK 8D");
    assertEquals(0, rules.calcEffectiveScore(declared));
    assertEquals(HandState.SECOND_LIFE, rules.getHandState(declared));
  }

  @Test
  public void penalties() {
    assertEquals(-10, IndianRummyRules.getPenalty(card("AS")));
    assertEquals(-10, IndianRummyRules.getPenalty(card("TD")));
    assertEquals(-7, IndianRummyRules.getPenalty(card("7C")));
    assertEquals(0, IndianRummyRules.getPenalty(card("JK")));
  }

  @Test
  public void refusals() {
    // Seat 0 starts and must take first.
    assertFalse(rules.moveTakeCard(1, false, 13).isSuccessful());
    assertFalse(rules.moveTakeCard(0, false, 14).isSuccessful());
    assertFalse(rules.moveDiscardCard(0, 0, model.getCards(0).getCard(0)).isSuccessful());
    assertFalse(rules.moveDone(0).isSuccessful());
    assertTrue(rules.moveTakeCard(0, true, 13).isSuccessful());

    game.moveTakeCard(0, true, 13);
    assertFalse(rules.moveTakeCard(0, false, 13).isSuccessful());
    // The card just taken from the discard pile may not go back; an outdated card is refused.
    assertFalse(rules.moveDiscardCard(0, 13, model.getCards(0).getCard(13)).isSuccessful());
    assertFalse(rules.moveDiscardCard(0, 14, model.getCards(0).getCard(0)).isSuccessful());
    Cards hand = model.getCards(0);
    int index = hand.getCard(0).equals(model.getDiscardTaken()) ? 1 : 0;
    assertFalse(rules.moveDiscardCard(0, index, card("JK").equals(hand.getCard(index))
        ? card("2C") : card("JK")).isSuccessful());
    assertTrue(rules.moveDiscardCard(0, index, hand.getCard(index)).isSuccessful());
  }
}
